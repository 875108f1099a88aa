/*
 * The helper launches the app, follows the splash to LoginActivity within 5000 ms, types the
 * credentials and taps submit, returning that login screen. With the right password the main
 * screen must follow and show three tab labels and a course on the home tab. With a wrong one no
 * screen follows, the server's refusal shows as a toast, and the login screen stays current.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** The app's start: splash, login screen, and with the stand-in's user the main tabs with the home page's data. */
@RunWith(StandInRunner.class)
public class AppStartTest {

	private static Activity login(AppHost host, String user, String password) throws Exception {
		host.launch();
		Activity login = host.follow(5000);
		assertTrue(login instanceof LoginActivity);
		((EditText) login.findViewById(R.id.loginNameEdit)).setText(user);
		((EditText) login.findViewById(R.id.loginpwdEdit)).setText(password);
		login.findViewById(R.id.loginSubmitBtn).performClick();
		return login;
	}

	@Test
	public void firstStartLogsInToTheMainTabs() throws Exception {
		AppHost host = new AppHost();
		login(host, "zhangsan", "pass1234");
		// Login gets up to 10000 ms to start the main screen.
		Activity main = host.follow(10000);
		assertTrue(main instanceof MainActivity);
		// Lets the home tab load its data before the window's texts are read.
		host.settle(3000);
		String shown = AppHost.texts(main.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("首页") && shown.contains("发现") && shown.contains("我的"));
		// the home tab shows the stand-in's courses
		assertTrue(shown, shown.contains("Java 编程入门"));
	}

	@Test
	public void wrongPasswordShowsTheServersRefusal() throws Exception {
		AppHost host = new AppHost();
		Activity login = login(host, "zhangsan", "wrong-password");
		// No activity is started within 5000 ms.
		assertNull(host.follow(5000));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// Reference equality: the same login instance is still current and is not being finished.
		assertTrue(login == host.current() && !login.isFinishing());
	}
}
