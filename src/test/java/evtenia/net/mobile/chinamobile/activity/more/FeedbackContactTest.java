/*
 * Fills the feedback screen with content and a contact that is not a mobile number, then presses
 * send. Send must first raise a dialog that shows the contact back, and confirming it must send
 * the feedback, show the success toast and finish the screen. The send goes to the domain named by
 * the mls.serverDomain system property.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Feedback (job 38): a contact that is no mobile number is shown back for confirmation, and confirming sends it. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class FeedbackContactTest {

	@Test
	public void aContactThatIsNoMobileNumberIsConfirmedFirst() throws Exception {
		// Set before the screen starts, so any request the screen makes while starting already
		// uses this domain.
		AppConfig.setServerDomain(System.getProperty("mls.serverDomain"));
		Feedback feedback = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), Feedback.class));
		new AppHost().settle(1000);
		((EditText) feedback.findViewById(R.id.feedback_content)).setText("希望增加夜间模式");
		((EditText) feedback.findViewById(R.id.feedback_phone_number)).setText("qq:12345");
		feedback.findViewById(R.id.send_btn).performClick();

		Dialog confirm = ShadowDialog.getLatestDialog();
		// AppHost.texts collects the texts shown under the dialog's decor view. The check looks
		// for the whole prompt with the typed contact qq:12345 inside it.
		assertTrue(AppHost.texts(confirm.getWindow().getDecorView()).contains("您输入的联系方式为：qq:12345，请确认是否正确"));
		confirm.findViewById(R.id.yes).performClick();
		// The longer 3000 ms wait covers the send's round trip before the toast and the finishing
		// are checked.
		new AppHost().settle(3000);
		assertEquals(feedback.getString(R.string.feedback_ok), ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
	}
}
