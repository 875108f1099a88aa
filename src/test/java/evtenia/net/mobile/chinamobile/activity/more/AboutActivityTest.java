package evtenia.net.mobile.chinamobile.activity.more;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** About (job 39): the version is shown and the page shows the server's about text. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class AboutActivityTest {

	@Test
	public void showsVersionAndTheServersAboutPage() throws Exception {
		AppConfig.setServerDomain(System.getProperty("mls.serverDomain"));
		// as MoreInfo's "关于" row opens it
		aboutActivity about = Robolectric.buildActivity(aboutActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), aboutActivity.class)).setup().get();
		new AppHost().settle(3000);

		assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().startsWith("V"));
		WebView page = (WebView) about.findViewById(R.id.about_webview);
		String shown = Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(shown, shown.contains("关于我们"));
	}
}
