/*
 * Opens the settings screen twice, as the Mine tab would, to test the Wi-Fi-only play switch. The
 * switch starts checked, and one click stores "1" under infowifiplay in the "data" preferences. A
 * fresh screen then shows the switch unchecked, so the setting carries over to the next visit.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Settings (job 41): the Wi-Fi-only play switch is stored, and the screen shows it stored when opened again. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class MoreInfoTest {

	/** As the Mine tab's "more settings" row opens it. */
	private MoreInfo open() throws Exception {
		// Each call starts a new screen instance, so the second open can learn the switch state
		// only from storage.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreInfo.class)
				.putExtra("newInterface", true).putExtra("faceUrl", "");
		return new AppHost().start(intent);
	}

	@Test
	public void wifiPlaySwitchIsKeptForTheNextVisit() throws Exception {
		ToggleButton play = (ToggleButton) open().findViewById(R.id.info_wifi_play_btn);
		assertTrue(play.isChecked());
		// The check below expects this single click to store "1" and the switch to show unchecked
		// afterwards.
		play.performClick();
		assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE)
				.getString("infowifiplay", ""));
		assertFalse(((ToggleButton) open().findViewById(R.id.info_wifi_play_btn)).isChecked());
	}
}
