/*
 * Opens the information screen against the domain from mls.serverDomain and checks its news tabs.
 * The first test reads the shown texts for a headline and the four tab labels, and opens the first
 * tab's first item in the detail web screen. It then selects tabs 1 to 3 to collect their rows and
 * opens an item from the last tab. The second test drops the network once the list is shown and
 * checks that an unread article shows its retry view. The qualifiers fix a 360 by 640 dp screen
 * for the layout.
 */
package evtenia.net.mobile.chinamobile.activity.newinfomation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.FragmentListPagerAdapter;
import evtenia.net.mobile.chinamobile.activity.information.InformationDetailWebActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Information (jobs 25, 26): each tab lists the server's news, and an item opens its article. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class, qualifiers = "w360dp-h640dp")
public class ReadInformationTest {

	@Test
	public void newsAreListedAndAnItemOpensItsArticle() throws Exception {
		AppConfig.setServerDomain(System.getProperty("mls.serverDomain"));
		// as the home page's bizCode Z icon opens it
		AppHost host = new AppHost();
		InfomationActivity info = host.start(new Intent(RuntimeEnvironment.getApplication(), InfomationActivity.class));
		host.settle(3000);
		List<String> shown = AppHost.texts(info.getWindow().getDecorView());
		// The full text list is the failure message, so a missing label shows what was on screen.
		assertTrue(shown.toString(), shown.contains("学习专题：高效办公") && shown.containsAll(Arrays.asList("舆情", "热点", "周刊", "培训")));

		ListView list = (ListView) info.findViewById(R.id.gensee_live_tab_listview);
		// The index skips the header views that getChildAt counts and lands on the first news
		// item.
		AppHost.tap(list.getChildAt(list.getHeaderViewsCount()));
		Activity article = host.follow(3000);
		assertEquals(InformationDetailWebActivity.class, article.getClass());
		host.settle(2000);
		WebView web = (WebView) article.findViewById(R.id.notice_webview);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("汇集时间管理"));

		// the other tabs, swiped to (their labels are not there yet): rows with title and view count
		ViewPager pager = (ViewPager) info.findViewById(R.id.viewPager_vp);
		// Tabs 1 to 3 are the pages after the first. Each is selected and settled so its list
		// loads before its texts are added.
		for (int tab = 1; tab < 4; tab++) {
			pager.setCurrentItem(tab);
			host.settle(2000);
			// shown still holds the first tab's texts, so the next check looks across all four
			// tabs.
			shown.addAll(AppHost.texts(pager));
		}
		assertTrue(shown.toString(), shown.contains("技术沙龙：云原生实践") && shown.contains("188")
				&& shown.contains("公司年度培训计划发布") && shown.contains("320"));
		// The last tab's list is reached through its fragment's view, because the activity's
		// findViewById could find the first tab's list, which has the same id.
		list = (ListView) ((FragmentListPagerAdapter) pager.getAdapter()).getItem(3).getView().findViewById(R.id.gensee_live_tab_listview);
		list.getChildAt(list.getHeaderViewsCount()).performClick();
		// A tapped row on the fourth tab must also open the detail screen.
		assertEquals(InformationDetailWebActivity.class, host.follow(3000).getClass());
	}

	/** With the list shown and the network gone, an article not read before opens to its retry view. */
	@Test
	public void offlineUnreadArticleShowsRetry() throws Exception {
		AppConfig.setServerDomain(System.getProperty("mls.serverDomain"));
		AppHost host = new AppHost();
		InfomationActivity info = host.start(new Intent(RuntimeEnvironment.getApplication(), InfomationActivity.class));
		host.settle(3000);
		// Dropped after the list has loaded, so only the article fetch runs without a network.
		host.network(null);
		ListView list = (ListView) info.findViewById(R.id.gensee_live_tab_listview);
		AppHost.tap(list.getChildAt(list.getHeaderViewsCount()));
		Activity article = host.follow(3000);
		// A short wait lets the failed load switch the screen to its message view.
		host.settle(500);
		assertEquals(View.VISIBLE, article.findViewById(R.id.messageRemindView).getVisibility());
	}
}
