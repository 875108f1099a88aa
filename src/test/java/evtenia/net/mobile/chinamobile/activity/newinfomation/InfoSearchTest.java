/*
 * Logs in, opens the information screen and follows its search button to the search screen, then
 * searches for a word from a title. Tapping the first result row after any list headers must open
 * the article detail screen. That screen's web view must be loaded with HTML containing a phrase
 * from the article. Each step waits through AppHost, so results and page have arrived before they
 * are read.
 */
package evtenia.net.mobile.chinamobile.activity.newinfomation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.information.InformationDetailWebActivity;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.activity.search.SearchActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Information (job 25): the news search finds an article by a word of its title, and the found row opens it. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class InfoSearchTest {

	@Test
	public void aFoundArticleOpens() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		InfomationActivity info = host.start(new Intent(RuntimeEnvironment.getApplication(), InfomationActivity.class));
		info.findViewById(R.id.search_btn).performClick();
		// The screen started by the search button, waited for up to 2000 ms, must be the search
		// screen.
		Activity search = host.follow(2000);
		assertEquals(SearchActivity.class, search.getClass());
		((EditText) search.findViewById(R.id.search_et)).setText("沙龙");
		search.findViewById(R.id.subjectSearch_btn).performClick();
		host.settle(3000);

		ListView found = (ListView) search.findViewById(R.id.search_listView);
		// getChildAt counts header views too, so the index skips them and lands on the first
		// result row.
		found.getChildAt(found.getHeaderViewsCount()).performClick();
		Activity article = host.follow(3000);
		assertEquals(InformationDetailWebActivity.class, article.getClass());
		// The article body arrives after the screen opens, so the web view is read only after this
		// wait.
		host.settle(2000);
		WebView web = (WebView) article.findViewById(R.id.notice_webview);
		// The shadow's last loadDataWithBaseURL call gives the HTML the screen passed in.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("云原生实践经验"));
	}
}
