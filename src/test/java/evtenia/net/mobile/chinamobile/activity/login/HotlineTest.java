/*
 * Checks that the hotline control on two screens calls the same fixed number with a call intent.
 * The two screens are the login screen reached from the launcher and the feedback screen started
 * directly. A shared helper clicks the view and reads the next activity start the application
 * recorded.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.more.Feedback;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Job 8: the hotline on the login screen and on the feedback screen calls the number shown. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class HotlineTest {

	private static void assertCalls(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Robolectric records activity starts instead of performing them, and
		// getNextStartedActivity takes the next recorded one off that record. If any other start
		// were recorded before the click, it would be read here instead of the call and fail the
		// checks.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());
	}

	@Test
	public void bothHotlinesDialTheirNumber() throws Exception {
		AppHost host = new AppHost();
		host.launch();
		// The activity the launched splash screen moves on to is the one holding the login views,
		// so the login hotline is looked up on it.
		assertCalls(host.follow(8000), R.id.hotline);
		assertCalls(host.start(new Intent(RuntimeEnvironment.getApplication(), Feedback.class)), R.id.support_phone01);
	}
}
