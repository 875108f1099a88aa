/*
 * Checks the login screen's refusals and its choice between several accounts. Each test starts a
 * fresh app at the login screen in the @Before step. Taps then go through click, which clears
 * earlier toasts and waits for a new one, so each assertion sees only the message its own tap
 * caused. The picker test instead polls for a dialog, picks one entry and checks which account
 * MlsApplication holds afterwards.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** The login screen's input checks, its account picker, and a refused SMS-code request. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class LoginChecksTest {

	private AppHost host;
	private Activity login;

	@Before
	public void openTheLoginScreen() throws Exception {
		host = new AppHost();
		host.launch();
		login = host.follow(8000);
	}

	/**
	 * Returns the text of the first toast after the tap, polling with settle(100) for at most 50
	 * rounds and stopping as soon as one appears. If none ever shows, getTextOfLatestToast gives
	 * null and the caller's assertEquals fails.
	 */
	private String click(int id) throws Exception {
		// Without this reset, a toast left from an earlier tap would end the wait at once and be
		// returned as if this tap had caused it.
		ShadowToast.reset();
		login.findViewById(id).performClick();
		for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
			host.settle(100);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private void type(int id, String text) {
		((EditText) login.findViewById(id)).setText(text);
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
		// All three controls need an account name first, so with both fields empty each one is
		// refused with the same message. Only after a name is typed does submit move on to
		// refusing the missing password.
		assertEquals("请输入账号", click(R.id.loginSubmitBtn));
		assertEquals("请输入账号", click(R.id.forgetPwd));
		assertEquals("请输入账号", click(R.id.btn_resultpwd));
		type(R.id.loginNameEdit, "zhangsan");
		assertEquals("请输入密码", click(R.id.loginSubmitBtn));
	}

	@Test
	public void aPhoneNumberWithNoAccountGetsTheServersMessage() throws Exception {
		// The SMS-code button is tried with a number that has no account bound, so the message
		// checked is the one the server sends back, not a local input check.
		type(R.id.loginNameEdit, "13999999999");
		assertEquals("该手机号未绑定账号", click(R.id.btn_resultpwd));
	}

	/** One mobile number, two accounts: the picker lists both, and the one picked logs in. */
	@Test
	public void severalAccountsAreOfferedAndThePickedOneLogsIn() throws Exception {
		type(R.id.loginNameEdit, "13800000002");
		type(R.id.loginpwdEdit, "lisi5678");
		login.findViewById(R.id.loginSubmitBtn).performClick();
		Dialog picker = null;
		// The picker appears only after the login request is answered, so the loop settles up to
		// 50 times until a dialog is recorded. If none comes, picker stays null and the next line
		// throws.
		for (int i = 0; i < 50 && picker == null; i++) {
			host.settle(100);
			picker = ShadowDialog.getLatestDialog();
		}
		assertEquals("您输入的帐号在系统中存在2个，请您选择使用哪个账号登录。",
				((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
		// each account by its masked login name
		assertTrue(AppHost.texts(picker.getWindow().getDecorView()).containsAll(Arrays.asList("**i，", "**b，")));
		((ViewGroup) picker.findViewById(R.id.select_name)).getChildAt(1).performClick();
		assertEquals(MainActivity.class, host.follow(8000).getClass());
		assertEquals("lisi_b", MlsApplication.userInfo.getAccount());
	}
}
