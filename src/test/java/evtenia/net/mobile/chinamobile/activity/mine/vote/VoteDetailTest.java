package evtenia.net.mobile.chinamobile.activity.mine.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Vote detail (job 37): a vote, the ranking, the more-info page and the search, on the stand-in's vote 3 (新课人气榜). */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class VoteDetailTest {

	/** A vote for a course, cast on its page, shows in the vote's detail and moves it up the ranking. */
	@Test
	public void aVoteCountsInTheDetailAndTheRanking() throws Exception {
		AppHost host = new AppHost();
		VoteDetailActivity detail = openVote3(host, "chenqi", "pass7777");
		assertEquals("每门课程每人可投一票。", detail.contentText.getText().toString());
		// the sixth course, 云计算概论, is the right one of the third row
		View row = detail.tabs.get(0).adapter.getView(2, null, null);
		assertEquals("云计算概论", ((TextView) row.findViewById(R.id.vote_next_title)).getText().toString());
		row.findViewById(R.id.vote_next_layout).performClick();
		CourseDetailActivity course = (CourseDetailActivity) host.follow(1000);
		TextView vote = (TextView) course.findViewById(R.id.tv_vote);
		// the course is watched for the vote's two seconds before it takes the vote; no second has passed yet
		vote.performClick();
		host.settle(200);
		assertEquals("至少看2秒后才能投票喔", ShadowToast.getTextOfLatestToast());
		host.settle(2500);
		assertEquals("我要投票", vote.getText().toString());
		vote.performClick();
		host.settle(2000);
		assertEquals("已得1票", vote.getText().toString());
		course.findViewById(R.id.mycourse_detail_back_tv1).performClick();
		host.settle(200);
		row = detail.tabs.get(0).adapter.getView(2, null, null);
		assertEquals("已投/", ((TextView) row.findViewById(R.id.vote_next_support)).getText().toString());
		assertEquals("1票", ((TextView) row.findViewById(R.id.vote_next_state)).getText().toString());

		detail.findViewById(R.id.ranking_icon).performClick();
		VoteRankingActivity ranking = (VoteRankingActivity) host.follow(1000);
		host.settle(2000);
		assertEquals("新课人气榜", ((TextView) ranking.findViewById(R.id.subjectTitle_tv)).getText().toString());
		assertEquals(7, ranking.adapter.getCount());
		String time = ((TextView) ranking.findViewById(R.id.vote_search_time)).getText().toString();
		assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		assertEquals("1 绩效管理 2票", row(ranking, 0));
		assertEquals("2 项目管理实务 1票", row(ranking, 1));
		assertEquals("3 云计算概论 1票", row(ranking, 2));
	}

	/** The detail shows six courses of a group; "more" opens the more-info page with all seven. */
	@Test
	public void moreShowsTheWholeGroup() throws Exception {
		AppHost host = new AppHost();
		VoteDetailActivity detail = openVote3(host, "zhangsan", "pass1234");
		assertEquals(6, detail.votesById.get(0).size());
		View more = detail.tabs.get(0).getView().findViewById(R.id.vote_more_btn);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		Activity page = host.follow(1000);
		host.settle(1000);
		assertTrue(AppHost.describe(page), page instanceof VoteDetailMoreInfoActivity);
		// two courses a row: the seventh is the fourth row's first
		ListView list = (ListView) page.findViewById(R.id.vote_more_listview);
		assertEquals(4, list.getAdapter().getCount());
		List<String> last = AppHost.texts(list.getAdapter().getView(3, null, list));
		assertTrue(last.toString(), last.contains("网络安全基础"));
	}

	/**
	 * On a tall screen the groups show in the pager; the search box shows only the courses it finds by name, a word
	 * no course holds shows the no-data view, and leaving the search brings the groups back.
	 */
	@Test
	@Config(qualifiers = "w360dp-h1600dp")
	public void searchFindsCoursesByName() throws Exception {
		AppHost host = new AppHost();
		VoteDetailActivity detail = openVote3(host, "zhangsan", "pass1234");
		assertTrue(AppHost.texts(detail.viewPager).contains("绩效管理"));
		assertFalse(detail.listView.isShown());
		AppHost.tap(detail.searchButton);
		host.settle(300);
		detail.searchEdit.setText("云计算");
		detail.searchEdit.onEditorAction(6);
		host.settle(300);
		assertFalse(detail.viewPager.isShown());
		List<String> found = AppHost.texts(detail.listView);
		assertTrue(found.toString(), found.contains("云计算概论") && !found.contains("绩效管理"));

		detail.searchEdit.setText("没有这门课");
		detail.searchEdit.onEditorAction(6);
		host.settle(300);
		assertTrue(detail.filteredList.isEmpty());
		assertEquals(View.VISIBLE, detail.refreshView.getVisibility());

		AppHost.tap(detail.findViewById(R.id.vote_goback));
		host.settle(300);
		assertTrue(AppHost.texts(detail.viewPager).contains("绩效管理"));
		assertFalse(detail.listView.isShown());
	}

	/** Mine's vote list, as the user opens it, and its third vote. */
	private static VoteDetailActivity openVote3(AppHost host, String user, String password) throws Exception {
		MineLogin.login(host, user, password);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteListActivity.class);
		VoteListActivity list = host.start(intent);
		host.settle(2000);
		list.adapter.onItemClick(2);
		VoteDetailActivity detail = (VoteDetailActivity) host.follow(1000);
		host.settle(2000);
		return detail;
	}

	private static String row(VoteRankingActivity ranking, int position) {
		View view = ranking.adapter.getView(position, null, ranking.listView);
		return ((TextView) view.findViewById(R.id.vote_count)).getText() + " "
				+ ((TextView) view.findViewById(R.id.vote_content_title)).getText() + " "
				+ ((TextView) view.findViewById(R.id.vote_allnumber)).getText();
	}
}
