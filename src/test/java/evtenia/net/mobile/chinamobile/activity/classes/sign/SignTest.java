/*
 * Starts the sign-in screen through the host, checks that its texts include the scan label, clicks
 * the scan control and checks that the activity this starts is the code scanner. The screen is
 * started without logging in first.
 */
package evtenia.net.mobile.chinamobile.activity.classes.sign;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.zxing.activity.CaptureActivity;

/** Sign-in (started by the host): "扫码签到" opens the code scanner. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class SignTest {

	@Test
	public void scanOpensTheScanner() throws Exception {
		AppHost host = new AppHost();
		SignActivity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), SignActivity.class));
		assertTrue(AppHost.describe(screen).contains("扫码签到"));
		screen.findViewById(R.id.sign_access_scan).performClick();
		// follow(500) returns the activity the click started; when none was started, the assertion
		// message prints null.
		Activity scanner = host.follow(500);
		assertTrue(String.valueOf(scanner), scanner instanceof CaptureActivity);
	}
}
