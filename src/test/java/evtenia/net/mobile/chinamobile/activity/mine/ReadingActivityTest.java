/*
 * Taps the home page's reading entry in two states, set up through HomePageTest's helpers. Logged
 * in, the ReadingActivity that opens must load into its web view a URL built from
 * AppConfig.serverDomain. As a guest, a dialog asks the user to register, and its button opens
 * RegisterPhoneActivity.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.homepage.HomePageActivity;
import evtenia.net.mobile.chinamobile.activity.homepage.HomePageTest;
import evtenia.net.mobile.chinamobile.activity.register.RegisterPhoneActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Reading (job 27): the home page's 和阅读 icon loads the reading page the server names; a guest is asked to register. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class ReadingActivityTest {

	@Test
	public void readingIconLoadsTheServersPage() throws Exception {
		AppHost host = new AppHost();
		HomePageActivity home = HomePageTest.loggedInHome(host);
		host.follow(10);
		home.findViewById(R.id.reading_layout).performClick();
		ReadingActivity reading = (ReadingActivity) host.follow(3000);
		host.settle(3000);
		// The expected URL is built from the configured domain, so the check holds for whatever
		// domain AppConfig carries. getLastLoadedUrl reports only the most recent loadUrl on that
		// web view.
		assertEquals("http://" + AppConfig.serverDomain + "/mls/reading/index.html", shadowOf(reading.contentWebView).getLastLoadedUrl());
	}

	@Test
	public void aGuestIsAskedToRegisterAndThePromptOpensRegistration() throws Exception {
		AppHost host = new AppHost();
		HomePageActivity home = HomePageTest.guestHome(host);
		host.follow(10);
		home.findViewById(R.id.reading_layout).performClick();
		// A guest's tap shows a dialog instead of starting a screen, so the dialog is read from
		// ShadowDialog straight after the click, without settling.
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals("您还未注册，是否注册登录？", ((TextView) prompt.findViewById(R.id.logout_content)).getText().toString());
		// The test expects the view with id no to be the one that starts RegisterPhoneActivity.
		prompt.findViewById(R.id.no).performClick();
		assertEquals(RegisterPhoneActivity.class, host.follow(1000).getClass());
	}
}
