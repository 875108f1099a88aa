package evtenia.net.mobile.chinamobile.activity.register;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;
import evtenia.net.mobile.chinamobile.activity.more.PerfectInfoActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/**
 * Job 7: a guest registers (phone, SMS code, name and ID card, profile, password) from the
 * register prompt and lands on the login screen with the new account filled in;
 * logged in, the new account's profile shows the e-mail, department and job typed.
 */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class RegisterTest {

	/** The code the stand-in "sent" to the phone (the runner's stand-in lives outside Robolectric's class loader). */
	static String smsCode(String phone) throws Exception {
		java.lang.reflect.Field f = ClassLoader.getSystemClassLoader().loadClass(StandInRunner.class.getName()).getDeclaredField("server");
		f.setAccessible(true);
		Object standIn = f.get(null);
		return (String) standIn.getClass().getMethod("lastSmsCode", String.class).invoke(standIn, phone);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void aGuestRegistersAndIsOfferedTheNewAccount() throws Exception {
		AppHost host = new AppHost();
		host.launch();
		Activity login = host.follow(8000);
		for (int i = 0; i < 50 && !login.findViewById(R.id.youke_layout).isShown(); i++) {
			host.settle(100);
		}
		login.findViewById(R.id.youke_layout).performClick();
		Activity main = host.follow(8000);
		assertEquals(MainActivity.class, main.getClass());

		// the register prompt's "注册登录"
		main.startActivity(new Intent(main, RegisterPhoneActivity.class));
		Activity phone = host.follow(1000);
		type(phone, R.id.phone_edit, "13900000077");
		phone.findViewById(R.id.checkbox).performClick();
		phone.findViewById(R.id.sign_btn).performClick();
		Activity sign = host.follow(8000);
		assertEquals(SignValidateActivity.class, sign.getClass());
		type(sign, R.id.sign_edit, smsCode("13900000077"));
		sign.findViewById(R.id.next_btn).performClick();
		Activity real = host.follow(8000);
		assertEquals(RealInfoActivity.class, real.getClass());
		type(real, R.id.username_edit, "赵六");
		type(real, R.id.idcard_edit, "110101199005050014");
		real.findViewById(R.id.next_btn).performClick();
		Activity perfect = host.follow(8000);
		assertEquals(PerfectInfoActivity.class, perfect.getClass());
		type(perfect, R.id.perfect_email, "zhaoliu@example.com");
		type(perfect, R.id.perfect_depart, "质量部");
		type(perfect, R.id.perfect_job_name, "测试工程师");
		perfect.findViewById(R.id.next_btn).performClick();
		Activity password = host.follow(1000);
		assertEquals(SettingsPasswordActivity.class, password.getClass());
		type(password, R.id.password_edit, "zhao1234");
		type(password, R.id.password_again_edit, "zhao1234");
		password.findViewById(R.id.ok_btn).performClick();
		Activity next = host.follow(8000);
		assertEquals(LoginActivity.class, next.getClass());
		assertEquals("13900000077", ((EditText) next.findViewById(R.id.loginNameEdit)).getText().toString());

		// the new account logs in, and its profile holds what was typed
		type(next, R.id.loginpwdEdit, "zhao1234");
		next.findViewById(R.id.loginSubmitBtn).performClick();
		main = host.follow(8000);
		main.startActivity(new Intent(main, PerfectInfoActivity.class)); // as the settings screen's "perfect info" row opens it
		Activity profile = host.follow(1000);
		host.settle(2000);
		assertEquals("质量部", text(profile, R.id.perfect_depart));
		assertEquals("测试工程师", text(profile, R.id.perfect_job_name));
		assertEquals("zhaoliu@example.com", text(profile, R.id.perfect_email));
	}
}
