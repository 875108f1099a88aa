/*
 * Drives a full password login from launch. The test reaches the login screen from the splash
 * screen, types a name and password, ticks remember-password and submits, and expects MainActivity
 * to open. It then reads back what the login stored: the user rows in UserDao and the rememberPwd
 * flag in the "data" preferences.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.database.UserDao;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;

/** Job 1: log in with name and password; the user is kept for the next start. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class LogInTest {

	@Test
	public void nameAndPasswordOpenTheMainScreenAndTheUserIsKept() throws Exception {
		AppHost host = new AppHost();
		host.launch();
		Activity login = host.follow(8000);
		((EditText) login.findViewById(R.id.loginNameEdit)).setText("zhangsan");
		((EditText) login.findViewById(R.id.loginpwdEdit)).setText("pass1234");
		// Ticking this view is what the later rememberPwd check depends on; without the click the
		// stored flag would not be expected to read "1".
		login.findViewById(R.id.rememberPwd).performClick();
		login.findViewById(R.id.loginSubmitBtn).performClick();
		Activity next = host.follow(8000);
		assertEquals(MainActivity.class, next.getClass());
		// kept turns true if any stored user has the typed name, and |= keeps it true once set.
		// Row order and row count therefore don't matter, and an empty user list leaves it false.
		boolean kept = false;
		for (UserInfo2 user : new UserDao(login).getUsers()) {
			kept |= "zhangsan".equals(user.getUsername());
		}
		assertTrue(kept);
		// A missing key returns the given default, which fails the comparison with "1" just as a
		// wrong stored value would.
		assertEquals("1", login.getSharedPreferences("data", Context.MODE_PRIVATE).getString("rememberPwd", ""));
	}
}
