/*
 * Opens PhpPollsActivity on a 360 × 640 dp screen and reads the rows of its two list fragments,
 * questionnaires and votes. It then follows a vote row to LikeVoteActivity, switches the pager by
 * its tab, and opens a questionnaire to check the WebView's URL and the HTML that URL serves. rows
 * finds a fragment by class among the activity's support fragments, checks that its list got
 * height, and unwraps the list's adapter from its header wrapper.
 */
package evtenia.net.mobile.chinamobile.activity.phppolls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.activity.mine.vote.LikeVoteActivity;
import evtenia.net.mobile.chinamobile.activity.phppolls.fragment.SurveyDetailActivity;
import evtenia.net.mobile.chinamobile.activity.phppolls.fragment.SurveyListFragment;
import evtenia.net.mobile.chinamobile.activity.phppolls.fragment.SurveyListFragment2;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Surveys: the screen lists the questionnaires and the votes; a questionnaire opens as its web page. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class, qualifiers = "w360dp-h640dp")
public class SurveyTest {

	@Test
	public void aSurveyOpensItsPage() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		PhpPollsActivity polls = host.start(new Intent(RuntimeEnvironment.getApplication(), PhpPollsActivity.class));
		// Two seconds of settling lets both fragments load their lists before the adapters are
		// read.
		host.settle(2000);
		ListAdapter surveys = rows(polls, SurveyListFragment.class);
		assertEquals(2, surveys.getCount());
		List<String> first = AppHost.texts(surveys.getView(0, null, null));
		assertTrue(first.toString(), first.contains("培训满意度调查") && first.contains("2026-12-01 至 2026-12-31"));
		ListAdapter votes = rows(polls, SurveyListFragment2.class);
		assertEquals(5, votes.getCount());
		// the vote tab's second row is a like-vote: it shows its name and period, and opens as a like-vote
		List<String> like = AppHost.texts(votes.getView(1, null, null));
		assertTrue(like.toString(), like.contains("年度精品课推荐") && like.contains("2026-12-01 至 2026-12-31"));
		// The row is built afresh through getView with no parent, so performClick runs the row's
		// own listener.
		votes.getView(1, null, null).performClick();
		assertTrue(host.follow(1000) instanceof LikeVoteActivity);
		// Tapping the vote tab moves the ViewPager to page index 1.
		AppHost.tap(polls.findViewById(R.id.vote_layout));
		assertEquals(1, ((ViewPager) polls.findViewById(R.id.viewPager_vp)).getCurrentItem());
		polls.findViewById(R.id.survey_layout).performClick();

		// The adapter read earlier is reused, and its first row opens the first questionnaire.
		surveys.getView(0, null, null).performClick();
		Activity page = host.follow(1000);
		assertTrue(page instanceof SurveyDetailActivity);
		WebView web = (WebView) page.findViewById(R.id.webView);
		// The page's address is built from AppConfig.serverDomain and the survey id, here 1.
		assertEquals("http://" + AppConfig.serverDomain + "/mls/survey/1.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(AppHost.describe(page).contains("培训满意度调查"));
		// the page the web view loads is that questionnaire, its questions with their choices
		try (java.io.InputStream in = new java.net.URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			// The page is decoded as UTF-8 so the Chinese texts compare correctly.
			String html = new String(in.readAllBytes(), "UTF-8");
			assertTrue(html, html.contains("培训满意度调查") && html.contains("您对本年度培训内容是否满意？") && html.contains("非常满意"));
		}
	}

	/** The list adapter of the screen's fragment of the given kind, under its pull header. */
	private static ListAdapter rows(PhpPollsActivity polls, Class<? extends Fragment> kind) {
		// Only the fragments the manager currently holds are searched, and the first one of the
		// given class wins.
		for (Fragment f : polls.getSupportFragmentManager().getFragments()) {
			if (kind.isInstance(f)) {
				ListView list = (ListView) f.getView().findViewById(R.id.phppolls_survey_listview);
				// A list laid out with zero height means the fragment got no room on the small
				// screen, so the test fails with a named message instead of reading rows that
				// never show.
				assertTrue(kind.getSimpleName() + " gets no room", list.getHeight() > 0);
				// The list carries a pull header, so its adapter is a HeaderViewListAdapter.
				// Unwrapping it gives row positions without the header offset.
				return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			}
		}
		throw new AssertionError(kind.getSimpleName() + " not shown");
	}
}
