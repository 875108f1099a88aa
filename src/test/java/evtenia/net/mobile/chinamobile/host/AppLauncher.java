package evtenia.net.mobile.chinamobile.host;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;

import evtenia.net.mobile.chinamobile.R;

/**
 * Starts the app as a user does (README): the stand-in server, the app, its launcher screen, and each
 * screen after it, printing what each shows. With -Dlogin.user and -Dlogin.password it types them into
 * the login screen and presses its button. Not part of the test suite (its name ends in no "Test").
 */
@RunWith(StandInRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost();
		String user = System.getProperty("login.user");
		Activity screen = host.launch();
		while (screen != null) {
			System.out.print(AppHost.describe(screen));
			if (user != null && screen.findViewById(R.id.loginSubmitBtn) != null) {
				((EditText) screen.findViewById(R.id.loginNameEdit)).setText(user);
				((EditText) screen.findViewById(R.id.loginpwdEdit)).setText(System.getProperty("login.password", ""));
				screen.findViewById(R.id.loginSubmitBtn).performClick();
				System.out.println("   -> typed " + user + " and pressed the login button");
				user = null;
			}
			Activity next = host.follow(8000);
			if (next == null) {
				System.out.print(AppHost.describe(host.current()));
			}
			screen = next;
		}
	}
}
