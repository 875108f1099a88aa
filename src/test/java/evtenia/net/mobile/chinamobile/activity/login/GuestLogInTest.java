/*
 * The app is launched under a 360 by 640 dp screen, the login screen polls until the guest layout
 * becomes visible, and tapping it must open MainActivity and store "T" under "isYouke" in the
 * "data" preferences.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Job 2: the server allows guests (isOpenApp), so the login screen shows the guest button, and it logs in as a guest. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class, qualifiers = "w360dp-h640dp")
public class GuestLogInTest {

	@Test
	public void theGuestButtonLogsInAsAGuest() throws Exception {
		AppHost host = new AppHost();
		host.launch();
		Activity login = host.follow(8000);
		View guest = login.findViewById(R.id.youke_layout);
		// Polls up to 50 times at 100 ms, at most 5 seconds, stopping as soon as the layout shows.
		for (int i = 0; i < 50 && guest.getVisibility() != View.VISIBLE; i++) {
			host.settle(100);
		}
		// Checked again because the loop also ends when its 50 tries run out.
		assertEquals(View.VISIBLE, guest.getVisibility());
		AppHost.tap(guest);
		assertEquals(MainActivity.class, host.follow(8000).getClass());
		// The default is "", so a missing key fails the check.
		assertEquals("T", login.getSharedPreferences("data", Context.MODE_PRIVATE).getString("isYouke", ""));
	}
}
