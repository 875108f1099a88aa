/*
 * Checks both send outcomes of the feedback screen in one run. With only a phone number typed,
 * send shows the empty-content toast and the screen stays open. Once content is typed, send is
 * accepted, the success toast shows and the screen finishes. The order matters, because the second
 * click reuses the phone number typed for the first.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Feedback (job 38): blank content is refused; content with a mobile number is sent, confirmed and the screen closes. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class FeedbackTest {

	@Test
	public void blankIsRefusedAndContentIsSent() throws Exception {
		AppConfig.setServerDomain(System.getProperty("mls.serverDomain"));
		// as the Mine tab's "意见反馈" row opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Feedback.class);
		Feedback feedback = new AppHost().start(intent);
		new AppHost().settle(1000);

		((EditText) feedback.findViewById(R.id.feedback_phone_number)).setText("13800000001");
		// Content is still empty here, so this click must stop at the empty check and not send.
		feedback.findViewById(R.id.send_btn).performClick();
		assertEquals(feedback.getString(R.string.feedback_isNull), ShadowToast.getTextOfLatestToast());
		// isFinishing stays false, so a refused send leaves the screen open for another try.
		assertFalse(feedback.isFinishing());

		((EditText) feedback.findViewById(R.id.feedback_content)).setText("视频播放卡顿");
		feedback.findViewById(R.id.send_btn).performClick();
		// The 3000 ms wait lets the send complete before its toast is read.
		new AppHost().settle(3000);
		assertEquals(feedback.getString(R.string.feedback_ok), ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
	}
}
