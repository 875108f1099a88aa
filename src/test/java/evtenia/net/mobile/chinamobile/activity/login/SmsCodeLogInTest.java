/*
 * Logs in with an SMS code. The test types a phone number and taps the code button, then waits
 * until the password field's hint shows the code prompt. It fetches the code the runner's server
 * object recorded for that number, submits it and expects MainActivity. smsCode reaches that
 * object through the system class loader and reflection.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Job 3: a phone number asks for an SMS code (dz_newgetdynamicpwd), and the code logs in. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class SmsCodeLogInTest {

	/** The code the stand-in "sent" to the phone (the runner's stand-in lives outside Robolectric's class loader). */
	static String smsCode(String phone) throws Exception {
		// Loading StandInRunner by name from the system class loader gives the runner's own copy
		// of the class, whose static server field holds the live object. The copy this test class
		// sees would not share that field's value.
		Object server = ClassLoader.getSystemClassLoader().loadClass(StandInRunner.class.getName()).getDeclaredField("server");
		java.lang.reflect.Field f = (java.lang.reflect.Field) server;
		// setAccessible lets get read the field even though it is reached with getDeclaredField
		// rather than as a public member. The field is static, so get is given null as its
		// receiver.
		f.setAccessible(true);
		Object standIn = f.get(null);
		// lastSmsCode is looked up on the object's runtime class and invoked reflectively, because
		// that class cannot be used as a compile-time type from this loader. It returns the code
		// last sent to the given phone.
		return (String) standIn.getClass().getMethod("lastSmsCode", String.class).invoke(standIn, phone);
	}

	@Test
	public void theCodeSentToThePhoneLogsIn() throws Exception {
		AppHost host = new AppHost();
		host.launch();
		Activity login = host.follow(8000);
		((EditText) login.findViewById(R.id.loginNameEdit)).setText("13800000001");
		login.findViewById(R.id.btn_resultpwd).performClick();
		EditText password = (EditText) login.findViewById(R.id.loginpwdEdit);
		// The hint is expected to stay null until the code request is answered, so the loop
		// settles up to 50 times while it is null. If it is still null afterwards, the next line
		// throws.
		for (int i = 0; i < 50 && password.getHint() == null; i++) {
			host.settle(100);
		}
		assertEquals("请输入短信验证码", password.getHint().toString());
		assertEquals("短信验证码已发送", ShadowToast.getTextOfLatestToast());
		password.setText(smsCode("13800000001"));
		login.findViewById(R.id.loginSubmitBtn).performClick();
		assertEquals(MainActivity.class, host.follow(8000).getClass());
	}
}
