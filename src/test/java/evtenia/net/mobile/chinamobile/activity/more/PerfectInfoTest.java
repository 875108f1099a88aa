/*
 * Tests the profile form in two modes, chosen by the intent. Opened with no extras after a login,
 * it fills name and e-mail from the server's record, saves job and department edits on next, and
 * finishes. Opened again, it shows the saved values. Opened with real set and the registration
 * fields, it checks the e-mail format on next. A malformed address gives a toast and starts
 * nothing, and a well-formed one starts the password-setting screen.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Editing the profile (job 29): the server's record is shown, an edit is saved and shown again; a bad e-mail is refused. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class PerfectInfoTest {

	/** As the settings screen's "perfect info" row opens it (no extras), or registration with the checked real name. */
	private static PerfectInfoActivity open(Intent intent) throws Exception {
		// Both tests use this, so each open starts a fresh form from the given intent.
		return new AppHost().start(intent);
	}

	@Test
	public void editIsSavedAndShownAgain() throws Exception {
		AppHost host = new AppHost();
		// Logging in first gives the form a session for loading and saving the user's record.
		MineLogin.login(host, "zhangsan", "pass1234");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfectInfoActivity.class);
		PerfectInfoActivity edit = open(intent);
		// Waits up to 2000 ms for the record to load before the fields are read.
		host.settle(2000);
		assertEquals("张三", edit.nameView.getText().toString());
		assertEquals("zhangsan@example.com", edit.emailEdit.getText().toString());
		assertTrue(edit.emailEdit.isEnabled());
		edit.jobNameEdit.setText("讲师");
		edit.departEdit.setText("培训部");
		edit.findViewById(R.id.next_btn).performClick();
		host.settle(2000);
		// Finishing shows the save went through. The second open below then loads the record
		// again.
		assertTrue(edit.isFinishing());

		// The same intent is reused, so the form opens in the no-extras edit mode again.
		PerfectInfoActivity again = open(intent);
		host.settle(2000);
		assertEquals("讲师", again.jobNameEdit.getText().toString());
		assertEquals("培训部", again.departEdit.getText().toString());
	}

	@Test
	public void badEmailIsRefusedBeforeTheNextStep() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfectInfoActivity.class).putExtra("real", true)
				.putExtra("username", "赵六").putExtra("idcard", "110101199001010099").putExtra("tel", "13800000009");
		PerfectInfoActivity form = open(intent);
		// zhaoliu@ has nothing after the @, so it must fail the format check.
		form.emailEdit.setText("zhaoliu@");
		form.findViewById(R.id.next_btn).performClick();
		// Idling the main looper runs the posted work, so the toast is in place before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("检查邮箱的格式是否正确", ShadowToast.getTextOfLatestToast());
		// null means the refused click started no screen.
		assertNull(shadowOf(form).getNextStartedActivity());

		form.emailEdit.setText("zhaoliu@example.com");
		form.findViewById(R.id.next_btn).performClick();
		// Everything up to the last dot is stripped from the short class name, so the check holds
		// whatever package the screen is in.
		assertEquals("SettingsPasswordActivity", shadowOf(form).getNextStartedActivity().getComponent().getShortClassName()
				.replaceAll(".*\\.", ""));
	}
}
