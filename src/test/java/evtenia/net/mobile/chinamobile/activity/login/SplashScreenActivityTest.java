/*
 * Launches the app as the manifest's launcher entry does. It checks that the first activity is
 * SplashScreenActivity and that the texts gathered from its window's decor view include the app's
 * name.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** The manifest's launcher opens the splash screen, whose layout shows the app's name. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class SplashScreenActivityTest {

	@Test
	public void launcherOpensSplashWithItsLayout() throws Exception {
		Activity splash = new AppHost().launch();
		assertTrue(splash instanceof SplashScreenActivity);
		// AppHost.texts gathers strings from the whole view tree under the decor view, so this
		// check does not depend on which view in the layout carries the name.
		assertTrue(AppHost.texts(splash.getWindow().getDecorView()).contains("移动学习"));
	}
}
