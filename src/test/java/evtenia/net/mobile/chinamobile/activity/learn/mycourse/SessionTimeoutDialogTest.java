/*
 * Each test logs in through MineLogin on its own AppHost, checks that the application's
 * UserSession holds cookies, opens a session-timeout dialog and taps its yes button, then checks
 * the cookies are gone. The first test reaches the dialog through the implicit
 * "CustomDialogActivity" action resolved by the package manager, and also expects the login screen
 * to follow and the "automaticLogin" preference to read 1. The second test calls
 * InforFragmentActivity's showSessionOvertime directly instead.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.information.InforFragmentActivity;
import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.utils.UserSession;

/** Session timeout (job 22.4): the player's "CustomDialogActivity" action shows the timeout dialog; its button logs out to the login screen,
 * forgetting the stored session cookie. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class SessionTimeoutDialogTest {

	@Test
	public void timeoutDialogLogsOutToTheLoginScreen() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		// Lets the login's pending work run for 1000 ms before the session is read.
		host.settle(1000);
		Application app = RuntimeEnvironment.getApplication();
		UserSession session = ((MlsApplication) app).getUserSession();
		// The cookies must be present here, or the emptiness check after the tap would pass
		// without proving that the button cleared them.
		assertFalse(session.getCookies().isEmpty());
		// started as the player starts it when the server answers 403
		Intent intent = new Intent("CustomDialogActivity");
		// Resolving with flags 0 goes through the manifest, so the next assertion proves the
		// action is declared for CustomDialogActivity and no other screen.
		ResolveInfo found = app.getPackageManager().resolveActivity(intent, 0);
		assertEquals(CustomDialogActivity.class.getName(), found.activityInfo.name);
		// Making the intent explicit lets host.start launch exactly the class that was resolved.
		intent.setClassName(app, found.activityInfo.name);
		Activity screen = host.start(intent);
		android.app.Dialog shown = ShadowDialog.getLatestDialog();
		// The latest dialog is the one the screen showed as it started; its texts must include the
		// session_overtime string.
		assertTrue(AppHost.texts(shown.getWindow().getDecorView()).contains(screen.getString(R.string.session_overtime)));

		shown.findViewById(R.id.yes).performClick();
		assertTrue(session.getCookies().isEmpty());
		assertEquals(LoginActivity.class, host.follow(1000).getClass());
		// getInt defaults to 0, so the preference only passes if the logout wrote 1.
		assertEquals(1, app.getSharedPreferences("data", 0).getInt("automaticLogin", 0));
	}

	/** The tabbed screens' timeout dialog logs out the same way, the stored session cookie with it. */
	@Test
	public void tabbedScreensTimeoutDialogForgetsTheSessionCookie() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		UserSession session = ((MlsApplication) RuntimeEnvironment.getApplication()).getUserSession();
		assertFalse(session.getCookies().isEmpty());
		InforFragmentActivity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), InforFragmentActivity.class));
		// Called directly rather than through a server answer; the 500 ms settle lets the dialog
		// appear before it is read.
		screen.showSessionOvertime();
		host.settle(500);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertTrue(session.getCookies().isEmpty());
	}
}
