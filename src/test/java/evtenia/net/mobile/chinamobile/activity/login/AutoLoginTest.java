/*
 * The first launch logs in with the remember-password box clicked and must reach MainActivity; the
 * second launch on the same host must reach MainActivity within 1500 ms without any credentials
 * typed. The short wait shows that the second start skipped the login screen.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Job 5: a user who logged in with the password remembered is logged in again by the next start. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class AutoLoginTest {

	@Test
	public void theNextStartGoesStraightToTheMainScreen() throws Exception {
		AppHost host = new AppHost();
		host.launch();
		Activity login = host.follow(8000);
		((EditText) login.findViewById(R.id.loginNameEdit)).setText("zhangsan");
		((EditText) login.findViewById(R.id.loginpwdEdit)).setText("pass1234");
		// The click turns the box on before submit is tapped.
		login.findViewById(R.id.rememberPwd).performClick();
		login.findViewById(R.id.loginSubmitBtn).performClick();
		assertEquals(MainActivity.class, host.follow(8000).getClass());

		// A second launch on the same host, so whatever the first login stored carries over.
		host.launch();
		assertEquals(MainActivity.class, host.follow(1500).getClass());
	}
}
