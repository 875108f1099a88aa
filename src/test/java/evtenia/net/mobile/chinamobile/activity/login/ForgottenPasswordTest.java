package evtenia.net.mobile.chinamobile.activity.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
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

/** Job 4: "forgotten password", confirmed, asks the server to reset it (pwdresetting type F) and shows its answer. */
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
	}
}
