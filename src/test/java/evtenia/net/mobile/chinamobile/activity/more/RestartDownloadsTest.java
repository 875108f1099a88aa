/*
 * Logs in, puts the device on a connected mobile network and stores infowifidownload as "1". It
 * then taps the download switch on the settings screen and answers no in the dialog that follows.
 * The checks are that "0" is now stored, that a main.downbroadcast broadcast was sent and that the
 * switch shows checked. The network and the stored value are set before the screen starts, so the
 * screen opens with that state.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Settings (job 41): allowing downloads on mobile data again stores it and restarts the held downloads. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class RestartDownloadsTest {

	@Test
	public void allowingMobileDataRestartsDownloads() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MineLogin.login(new AppHost(), "zhangsan", "pass1234");
		// TYPE_MOBILE, subtype 0, available and connected: the device is on mobile data, not
		// Wi-Fi.
		new AppHost().network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.CONNECTED));
		app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("infowifidownload", "1").commit();

		MoreInfo more = new AppHost().start(new Intent(app, MoreInfo.class).putExtra("newInterface", true));
		ToggleButton download = (ToggleButton) more.findViewById(R.id.info_wifi_download_btn);
		download.performClick();
		// The dialog's no button is the answer that must lead to "0" being stored below.
		ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();

		assertEquals("0", app.getSharedPreferences("data", Context.MODE_PRIVATE).getString("infowifidownload", ""));
		boolean restarted = false;
		// getBroadcastIntents lists every broadcast the application sent during the test, so any
		// one with the action counts, whatever its position.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			restarted |= "main.downbroadcast".equals(sent.getAction());
		}
		assertTrue(restarted);
		// The switch must show checked after the change, matching the "0" now stored.
		assertTrue(download.isChecked());
	}
}
