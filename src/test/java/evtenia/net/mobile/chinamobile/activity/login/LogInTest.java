package evtenia.net.mobile.chinamobile.activity.login;

import static org.junit.Assert.assertEquals;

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
		login.findViewById(R.id.rememberPwd).performClick();
		login.findViewById(R.id.loginSubmitBtn).performClick();
		Activity next = host.follow(8000);
		assertEquals(MainActivity.class, next.getClass());
		assertEquals("zhangsan", new UserDao(login).getUsers().get(0).getUsername());
		assertEquals("1", login.getSharedPreferences("data", Context.MODE_PRIVATE).getString("rememberPwd", ""));
	}
}
