package evtenia.net.mobile.chinamobile.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.DownloadCourseTest;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Settings (job 41): with play set to Wi-Fi only, a chapter tapped on mobile data waits for the user's word; with it off, it plays at once. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class WifiOnlyPlayTest {

	private final AppHost host = new AppHost();

	/** The settings screen as the Mine tab opens it; the play switch is clicked until it shows on. */
	private void setWifiOnlyPlay(boolean on) throws Exception {
		MoreInfo more = host.start(new Intent(RuntimeEnvironment.getApplication(), MoreInfo.class).putExtra("newInterface", true));
		ToggleButton play = (ToggleButton) more.findViewById(R.id.info_wifi_play_btn);
		while (play.isChecked() != on) {
			play.performClick();
		}
		more.finish();
	}

	/** The course's detail screen, with its chapter list, and its first chapter tapped. */
	private CourseDetailActivity tapFirstChapter(long id) throws Exception {
		CourseDetailActivity detail = DownloadCourseTest.open(host, id);
		ListView list = (ListView) detail.findViewById(R.id.mycourse_learn_listview);
		list.getAdapter().getView(0, null, list).performClick();
		host.settle(300);
		return detail;
	}

	@Test
	public void onMobileDataPlayWaitsForTheUsersWord() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MineLogin.login(host, "zhangsan", "pass1234");
		// a fresh start: the user has not yet agreed to play on mobile data
		AppConfig.isPushEnabled = true;
		host.network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.CONNECTED));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + AppConfig.serverDomain + "/mls/course/6/ch1.mp4"),
				new ShadowMediaPlayer.MediaInfo(1200 * 1000, 0));

		setWifiOnlyPlay(true);
		ShadowDialog.reset();
		CourseDetailActivity detail = tapFirstChapter(6);
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(warning != null && warning.isShowing());
		warning.findViewById(R.id.no).performClick();
		host.settle(1000);
		// refused: the course's logo still stands where the video would play (course 6 is in no class)
		assertEquals(View.VISIBLE, detail.findViewById(R.id.mediaLayer_logo).getVisibility());

		setWifiOnlyPlay(false);
		ShadowDialog.reset();
		detail = tapFirstChapter(6);
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		host.settle(3000);
		assertEquals(View.GONE, detail.findViewById(R.id.mediaLayer_logo).getVisibility());
	}
}
