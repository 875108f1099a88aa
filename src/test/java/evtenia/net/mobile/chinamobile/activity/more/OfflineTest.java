/*
 * Removes the network with AppHost.network(null) and checks two screens. Sending feedback shows
 * only the offline toast and leaves the screen open. The About screen loads its page from HTML
 * handed to loadDataWithBaseURL and not from a server. Both screens start after the network is
 * removed, so each sees no connection from the start.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Feedback and About (jobs 38, 39) without a network: feedback is not sent, and About shows its built-in text. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class OfflineTest {

	@Test
	public void feedbackIsHeldAndAboutShowsItsOwnText() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Passing null leaves no active network for the screens started afterwards.
		new AppHost().network(null);
		Feedback feedback = new AppHost().start(new Intent(app, Feedback.class));
		((EditText) feedback.findViewById(R.id.feedback_content)).setText("离线时的意见");
		feedback.findViewById(R.id.send_btn).performClick();
		assertEquals(feedback.getString(R.string.feedback_offline), ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());

		aboutActivity about = new AppHost().start(new Intent(app, aboutActivity.class));
		new AppHost().settle(2000);
		// Robolectric's WebView shadow records the last loadDataWithBaseURL call, so the page text
		// is read from what the screen handed to it.
		String page = shadowOf((WebView) about.findViewById(R.id.about_webview)).getLastLoadDataWithBaseURL().data;
		// The page is passed as the failure message, so a failed check shows what was loaded.
		assertTrue(page, page.contains("快乐分享"));
	}
}
