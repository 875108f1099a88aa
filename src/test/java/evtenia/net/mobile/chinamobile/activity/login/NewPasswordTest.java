/*
 * Covers the password-reset screen in two ways. In the first, a login the server answers with a
 * forced reset leads there, and a valid new password must lead on to LiveInfoActivity. In the
 * second, the screen is opened directly with profile-style extras so each input rule can be tried.
 * The submit helper fills both fields, taps submit and returns the latest toast.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.liveline.LiveInfoActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;

/** Job 6: a user the server tells to reset the password sets a new one, checked by the screen's rules. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class NewPasswordTest {

	/**
	 * On this screen the view with id loginNameEdit takes the new password (pwd) and loginpwdEdit
	 * takes its confirmation (again).
	 */
	private static String submit(Activity reset, String pwd, String again) {
		((EditText) reset.findViewById(R.id.loginNameEdit)).setText(pwd);
		((EditText) reset.findViewById(R.id.loginpwdEdit)).setText(again);
		reset.findViewById(R.id.loginSubmitBtn).performClick();
		// Toasts are not reset before the tap, so the text returned is whatever toast was shown
		// last, not necessarily one caused by this submit.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theLoginForcesANewPasswordAndTheServerTakesIt() throws Exception {
		AppHost host = new AppHost();
		host.launch();
		Activity login = host.follow(8000);
		((EditText) login.findViewById(R.id.loginNameEdit)).setText("wangwu");
		((EditText) login.findViewById(R.id.loginpwdEdit)).setText("init0000");
		login.findViewById(R.id.loginSubmitBtn).performClick();
		Activity reset = host.follow(8000);
		assertEquals(ResetPwdActivity.class, reset.getClass());
		submit(reset, "abc12345", "abc12345");
		assertEquals(LiveInfoActivity.class, host.follow(8000).getClass());
	}

	/** The rules, each tried once, on the screen as the profile opens it; none reaches the server. */
	@Test
	public void eachRuleRefusesWithItsMessage() throws Exception {
		// These extras match how the profile opens the screen: an empty UserInfo2, ids of 1, and
		// isUserInfoGointo set to true.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPwdActivity.class)
				.putExtra("user", new UserInfo2()).putExtra("userId", 1L).putExtra("siteId", 1L)
				.putExtra("isUserInfoGointo", true);
		Activity reset = new AppHost().start(intent);
		assertEquals("请输入密码!", submit(reset, "", ""));
		assertEquals("请输入确认密码!", submit(reset, "abc123", ""));
		// ab1 already mixes letters and digits and both entries match, so only its length of three
		// characters can cause this refusal.
		assertEquals("密码长度不能少于6位!", submit(reset, "ab1", "ab1"));
		// Seven letters only here and seven digits only on the next line: both pass the length
		// check, and each fails only the letters-and-digits rule.
		assertEquals("密码必须是数字与字母的组合!", submit(reset, "abcdefg", "abcdefg"));
		assertEquals("密码必须是数字与字母的组合!", submit(reset, "1234567", "1234567"));
		// Both entries are valid six-character mixes that differ only in their last character, so
		// only the match check can refuse them.
		assertEquals("确认密码与设置的密码不同!", submit(reset, "abc123", "abc124"));
	}
}
