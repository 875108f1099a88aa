package evtenia.net.mobile.chinamobile.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Job 4: "forgotten password", confirmed, asks the server to reset it (pwdresetting type F) and shows its answer;
 * for a mobile with several accounts, the account picked from the list. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class ForgottenPasswordTest {

	@Test
	public void theServersAnswerIsShown() throws Exception {
		AppHost host = new AppHost();
		host.launch();
		Activity login = host.follow(8000);
		((EditText) login.findViewById(R.id.loginNameEdit)).setText("zhangsan");
		login.findViewById(R.id.forgetPwd).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
			host.settle(100);
		}
		assertEquals("短信验证码已发送", ShadowToast.getTextOfLatestToast());

		// a mobile with two accounts: the picker lists them, and the one picked gets the reset
		Dialog picker = accountPicker(host, login, "13800000002");
		assertTrue(AppHost.texts(picker.getWindow().getDecorView()).contains("分公司学院"));
		pickAccount(host, picker, 1);
		assertEquals("短信验证码已发送", ShadowToast.getTextOfLatestToast());
		assertEquals("请输入短信验证码", ((EditText) login.findViewById(R.id.loginpwdEdit)).getHint().toString());
	}

	/** Types a mobile with several accounts on a login screen, asks for a reset and confirms: the account picker it opens. */
	static Dialog accountPicker(AppHost host, Activity login, String mobile) throws Exception {
		((EditText) login.findViewById(R.id.loginNameEdit)).setText(mobile);
		login.findViewById(R.id.forgetPwd).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		for (int i = 0; i < 50 && ShadowDialog.getLatestDialog().findViewById(R.id.select_name) == null; i++) {
			host.settle(100);
		}
		return ShadowDialog.getLatestDialog();
	}

	/** Picks the picker's account at index and waits for the server's answer, a toast. */
	static void pickAccount(AppHost host, Dialog picker, int index) throws Exception {
		ShadowToast.reset();
		((ViewGroup) picker.findViewById(R.id.select_name)).getChildAt(index).performClick();
		for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
			host.settle(100);
		}
	}
}
