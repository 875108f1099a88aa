/*
 * Opens each register screen directly, with the extras the step before would pass, and tries its
 * input checks one by one by reading the toast each click raises. click clears the toast record,
 * clicks, and drains the main looper, so its result belongs to that click alone, or is null when
 * the click raised none. Checks that wait on the server, the registered-phone dialog and the wrong
 * code, settle a fresh AppHost instead.
 */
package evtenia.net.mobile.chinamobile.activity.register;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.more.PerfectInfoActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** The register screens' checks, each tried once, on the screens as the step before opens them. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class RegisterChecksTest {

	/**
	 * Sets the target class on the given Intent, keeping its extras, and starts it on a new
	 * AppHost each time.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
		return new AppHost().start(intent.setClass(RuntimeEnvironment.getApplication(), screen));
	}

	private static String click(Activity screen, int id) {
		// Resetting first means a toast left over from an earlier click cannot be returned as this
		// click's toast.
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		// Idling the main looper runs work the click posted, so toasts shown from a posted message
		// are caught too.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void thePhoneMustBeAMobileNumberNotYetRegisteredWithTheAgreementRead() throws Exception {
		// The checks fire in order: empty number, then a number that is not a mobile one, then the
		// unread agreement. Fixing each one brings up the next message.
		Activity phone = open(RegisterPhoneActivity.class, new Intent());
		assertEquals("请输入手机号", click(phone, R.id.sign_btn));
		type(phone, R.id.phone_edit, "12345678901");
		assertEquals("请输入正确的手机号", click(phone, R.id.sign_btn));
		type(phone, R.id.phone_edit, "13800000001");
		assertEquals("请阅读并同意注册协议", click(phone, R.id.sign_btn));
		// With the agreement checked, the number is checked against the server, which is why a
		// settle and a dialog read follow instead of a toast.
		phone.findViewById(R.id.checkbox).performClick();
		phone.findViewById(R.id.sign_btn).performClick();
		new AppHost().settle(1500);
		assertEquals("该手机号已注册，是否直接登录？",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.network_txt)).getText().toString());
	}

	@Test
	public void theCodeMustBeGivenAndRight() throws Exception {
		Activity sign = open(SignValidateActivity.class, new Intent().putExtra("tel", "13900000066"));
		assertEquals("校验码为空", click(sign, R.id.next_btn));
		// A non-empty code passes the first check, but the answer comes later. The loop below
		// therefore polls up to 50 times with 100 ms settles, 5 s in all, until any toast shows.
		type(sign, R.id.sign_edit, "000000x");
		ShadowToast.reset();
		sign.findViewById(R.id.next_btn).performClick();
		for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
			new AppHost().settle(100);
		}
		assertEquals("校验码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theNameAndIdCardMustBeGivenAndValid() throws Exception {
		Activity real = open(RealInfoActivity.class, new Intent().putExtra("tel", "13900000066"));
		assertEquals("姓名不能为空！", click(real, R.id.next_btn));
		// A name containing a space counts as containing a special character.
		type(real, R.id.username_edit, "赵 六");
		assertEquals("姓名不能包含特殊字符！", click(real, R.id.next_btn));
		type(real, R.id.username_edit, "赵六");
		assertEquals("身份证号码不能为空！", click(real, R.id.next_btn));
		// This 18-digit number is rejected for its format. The one the next test passes differs
		// only in its last character.
		type(real, R.id.idcard_edit, "110101199005050015");
		assertEquals("身份证格式不合法", click(real, R.id.next_btn));
	}

	@Test
	public void theEmailAndPasswordMustBeWellFormed() throws Exception {
		Activity perfect = open(PerfectInfoActivity.class, new Intent().putExtra("real", true).putExtra("username", "赵六")
				.putExtra("idcard", "110101199005050014").putExtra("tel", "13900000066"));
		// An address ending in @ fails the e-mail format check.
		type(perfect, R.id.perfect_email, "zhaoliu@");
		assertEquals("检查邮箱的格式是否正确", click(perfect, R.id.next_btn));
		// The password screen opens on its own fresh host with an empty Intent.
		Activity password = open(SettingsPasswordActivity.class, new Intent());
		type(password, R.id.password_edit, "zhao1234");
		// The confirmation differs from the password by one extra trailing character.
		type(password, R.id.password_again_edit, "zhao12345");
		assertEquals("确认密码与设置的密码不同!", click(password, R.id.ok_btn));
	}
}
