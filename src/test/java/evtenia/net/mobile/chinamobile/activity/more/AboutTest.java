package evtenia.net.mobile.chinamobile.activity.more;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** About (job 39): the screen shows the app's version and the server's about page. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class AboutTest {

	@Test
	public void showsVersionAndTheServersPage() throws Exception {
		AppConfig.setServerDomain(System.getProperty("mls.serverDomain"));
		// as the settings screen's "关于" row opens it
		aboutActivity about = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), aboutActivity.class));
		new AppHost().settle(2000);
		assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().startsWith("V"));
		String page = shadowOf((WebView) about.findViewById(R.id.about_webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("随时随地学习"));
	}

	@Test
	public void leavingBeforeTheOfflinePageArrivesIsNoCrash() throws Exception {
		AppHost host = new AppHost();
		host.network(null);
		aboutActivity about = host.start(new Intent(RuntimeEnvironment.getApplication(), aboutActivity.class));
		// the user goes back at once; the offline answer comes after the screen is gone
		AppHost.back(about);
		host.settle(2500);
		assertTrue(about.isDestroyed());
	}
}
