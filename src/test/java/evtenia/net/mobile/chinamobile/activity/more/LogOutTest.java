/*
 * Seeds a stored password, automaticLogin set to 0 and a session cookie, then logs out from the
 * settings screen and confirms. It checks that the login screen follows, the stored password is
 * now the empty string, automaticLogin is 1 and the session holds no cookies. The "data"
 * preferences file and the application's UserSession are the state the log-out is expected to
 * clear.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.utils.UserSession;

/** Settings (job 41): log out, confirmed, forgets the password, automatic login and session cookie and opens the login screen. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class LogOutTest {

	@Test
	public void confirmedLogOutOpensLoginWithThePasswordForgotten() throws Exception {
		SharedPreferences data = RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
		// commit writes synchronously, so the values are in place before the screen starts.
		data.edit().putString("cleanpwd", "pass1234").putInt("automaticLogin", 0).commit();
		// the session cookie as a login stores it
		UserSession session = ((MlsApplication) RuntimeEnvironment.getApplication()).getUserSession();
		// Only the fact that the session holds a cookie before log-out matters to the check below.
		BasicClientCookie cookie = new BasicClientCookie("JSESSIONID", "s1");
		cookie.setDomain("training.example");
		session.addCookie(cookie);
		// as the Mine tab's "more settings" row opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreInfo.class)
				.putExtra("newInterface", true).putExtra("faceUrl", "");
		MoreInfo settings = new AppHost().start(intent);
		settings.findViewById(R.id.more_exit_btn).performClick();
		// Confirms the log-out dialog opened by the exit button.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		Activity next = new AppHost().follow(3000);
		assertEquals(LoginActivity.class, next.getClass());
		// The default null would show if the key had been removed. The check expects the empty
		// string written in its place.
		assertEquals("", data.getString("cleanpwd", null));
		// The default 0 equals the seeded value, so the check passes only if the log-out wrote 1.
		assertEquals(1, data.getInt("automaticLogin", 0));
		assertTrue(session.getCookies().isEmpty());
	}
}
