/*
 * Tests the enrol screen that the open-class list's second row opens: the code check, a filled
 * form being sent, each field's check on submit, and the last nation entry. The helpers chain
 * together: openForm runs open, types the code 8866 and clicks validate, so every form test starts
 * with the form showing. pick opens a drop-down by clicking its field, then taps a row in the
 * popup's list. assertRefused clears the toasts, submits and compares the newest toast with the
 * expected message.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.classes.trainingclass.TrainingClassActivityTest;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Enrol (job 35): the enrol code is checked before the form opens; an empty or wrong code is refused. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class SignUpTest {

	@Test
	public void enrolCodeOpensTheFormOnlyWhenRight() throws Exception {
		AppHost host = new AppHost();
		SignUpActivity screen = open(host);
		EditText code = (EditText) screen.findViewById(R.id.codeEdit);
		View check = screen.findViewById(R.id.validate_textview);

		// With nothing typed, the first click must give the prompt to enter a code; the wrong-code
		// case comes after.
		check.performClick();
		host.settle(300);
		assertEquals("请输入报名码！", ShadowToast.getTextOfLatestToast());
		code.setText("1234");
		check.performClick();
		host.settle(300);
		assertEquals("验证失败，请确认报名码输入是否正确", ShadowToast.getTextOfLatestToast());
		// 8866 is the code these tests expect to pass; only after it does the hidden part of the
		// form become visible.
		code.setText("8866");
		check.performClick();
		host.settle(300);
		assertEquals("验证通过，请继续填写个人信息", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.verification_layout).getVisibility());
	}

	/** The user picks each drop-down (the class too), types the rest and sends the form: the server enrols them and the form closes. */
	@Test
	public void filledFormIsSent() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "chenqi", "pass7777");
		SignUpActivity screen = openForm(host);
		// The class drop-down is picked too, even though open already showed the class name in
		// that field; row 0 is used in every list except the level.
		pick(screen, R.id.classNameEdit, 0);
		pick(screen, R.id.companyEdit, 0);
		screen.postEdit.setText("工程师");
		// Row 1 of the level list must give 中级, as the assertion below checks.
		pick(screen, R.id.levelEdit, 1);
		pick(screen, R.id.sexEdit, 0);
		pick(screen, R.id.nationEdit, 0);
		assertEquals("中级", screen.levelView.getText().toString());

		screen.findViewById(R.id.submit_rlayout).performClick();
		host.settle(2000);
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		// The screen sets result code 2 before it finishes after a successful enrolment, so the
		// screen that opened it can read the result.
		assertEquals(2, shadowOf(screen).getResultCode());
	}

	/** Each required field, the mobile number and the e-mail address are checked before anything is sent. */
	@Test
	public void eachFieldIsCheckedBeforeSending() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		SignUpActivity screen = openForm(host);
		View submit = screen.findViewById(R.id.submit_rlayout);
		// the form comes filled with the user's number, name, phone and e-mail
		assertEquals("13800000001", screen.phoneEdit.getText().toString());
		// Fields are emptied or filled one at a time, in the order the screen checks them, so each
		// submit is refused by exactly the next rule. If these steps are reordered, a different
		// toast comes first and the comparison fails.
		screen.numberEdit.setText("");
		assertRefused(host, submit, "员工编号不能为空!");
		screen.numberEdit.setText("zhangsan");
		screen.nameEdit.setText("");
		assertRefused(host, submit, "姓名不能为空!");
		screen.nameEdit.setText("张三");
		assertRefused(host, submit, "请选择公司!");
		pick(screen, R.id.companyEdit, 0);
		assertRefused(host, submit, "职务不能为空!");
		screen.postEdit.setText("工程师");
		assertRefused(host, submit, "请选择职级!");
		pick(screen, R.id.levelEdit, 0);
		assertRefused(host, submit, "请选择性别!");
		pick(screen, R.id.sexEdit, 1);
		assertRefused(host, submit, "请选择民族!");
		pick(screen, R.id.nationEdit, 2);
		screen.phoneEdit.setText("");
		assertRefused(host, submit, "电话不能为空!");
		// Eleven digits starting with 12: the number passes the empty check and is refused by the
		// mobile format check.
		screen.phoneEdit.setText("12345678901");
		assertRefused(host, submit, "手机号码格式不正确!");
		screen.phoneEdit.setText("13800000001");
		screen.emailEdit.setText("");
		assertRefused(host, submit, "邮箱不能为空!");
		// The address has no @ sign, so it fails the format check rather than the empty check.
		screen.emailEdit.setText("zhangsan.example.com");
		assertRefused(host, submit, "邮箱格式不正确!");
	}

	/** The nation list ends with the unrecognised nations and naturalised citizens. */
	@Test
	public void theLastNationCanBePicked() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		SignUpActivity screen = openForm(host);
		// Row 57, counted from 0, is the last entry of the nation list, as the assertion below
		// expects.
		pick(screen, R.id.nationEdit, 57);
		assertEquals("外国人加入中国籍（入籍）", screen.nationView.getText().toString());
	}

	/** The user taps "我要报名" on class 2 of the open-class list. */
	private static SignUpActivity open(AppHost host) throws Exception {
		// Row index 1 is the second open class; its enrol button leads here.
		SignUpActivity screen = (SignUpActivity) TrainingClassActivityTest.enrol(host, 1);
		host.settle(2000);
		assertEquals("技术骨干提升班", ((TextView) screen.findViewById(R.id.classNameEdit)).getText().toString());
		return screen;
	}

	private static SignUpActivity openForm(AppHost host) throws Exception {
		SignUpActivity screen = open(host);
		// The code is typed straight into the screen's field, and settle(300) gives the check time
		// to answer before the form is used.
		screen.codeEdit.setText("8866");
		screen.findViewById(R.id.validate_textview).performClick();
		host.settle(300);
		return screen;
	}

	/** Opens a drop-down of the form and taps its row. */
	private static void pick(SignUpActivity screen, int field, int row) {
		screen.findViewById(field).performClick();
		// The drop-down is a popup window held by the screen, so its list is found in the popup's
		// content view and not among the activity's views.
		ListView list = (ListView) screen.dropdownPopup.getContentView().findViewById(R.id.listView);
		// No row view is passed, and the position is used as the id too.
		list.performItemClick(null, row, row);
	}

	private static void assertRefused(AppHost host, View submit, String message) throws Exception {
		// Resetting first means a submit that shows no toast gives null, not the previous step's
		// message, so that case fails.
		ShadowToast.reset();
		submit.performClick();
		host.settle(200);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}
}
