/*
 * Drives the live banner on the home page. The test logs in and gets the home tab's screen from
 * the tab host. tap() then turns the second strip to banner 3, waits for the check to show the
 * password dialog, types a password and confirms. A wrong password must show a toast and open
 * nothing. The right one must open NewGenseePlayerActivity for live 2.
 * LiveRoomTest.askOnMobileData() runs before the login.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.skip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.gensee.activity.LiveRoomTest;
import evtenia.net.mobile.chinamobile.activity.gensee.activity.NewGenseePlayerActivity;
import evtenia.net.mobile.chinamobile.activity.homepage.HomePageActivity;
import evtenia.net.mobile.chinamobile.activity.homepage.OpenItemTest;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.RealTabHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** A live item (type L) on the home page: the app checks the live, asks its password and opens the room it allows early. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class LiveItemTest {

	/** Taps the second strip's banner of the on-air live and types the password into the dialog the check opens. */
	private static void tap(AppHost host, HomePageActivity home, String password) throws Exception {
		OpenItemTest.tapStrip(home, 3);
		host.settle(1500);
		// getLatestDialog returns the dialog shown most recently, so the settle above must be long
		// enough for the check to show it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.gensee_join_pwd)).setText(password);
		dialog.findViewById(R.id.yes).performClick();
	}

	@Test
	public void liveItemAsksThePasswordAndOpensTheRoom() throws Exception {
		AppHost host = new AppHost();
		LiveRoomTest.askOnMobileData();
		Activity main = MineLogin.login(host, "zhangsan", "pass1234");
		host.settle(2000);
		HomePageActivity home = (HomePageActivity) ((RealTabHost) shadowOf((TabHost) main.findViewById(android.R.id.tabhost))).currentActivity();
		tap(host, home, "0000");
		// Idling the main looper runs the posted work, so the toast exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// A short follow that returns nothing shows that no room opened after the wrong password.
		assertNull(host.follow(300));

		// A second tap shows a new dialog, and tap() reads that latest one, not the first.
		tap(host, home, "1234");
		Activity room = host.follow(2000);
		assertEquals(NewGenseePlayerActivity.class, room.getClass());
		// The 0 is only getLongExtra's default. The room must carry live 2 as a long.
		assertEquals(2L, room.getIntent().getLongExtra("liveId", 0));
	}
}
