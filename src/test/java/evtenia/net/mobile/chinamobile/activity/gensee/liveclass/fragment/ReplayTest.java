/*
 * Reaches the replay screen GenseeReviewActivity in two ways. The first goes through the live
 * list, where the row at index 2 is the finished live. It then follows the page's course list
 * through to CourseDetailActivity and checks the Course that screen was given. The second starts
 * the screen directly for live 4, which has no recorded course, and checks that the loading
 * overlay is hidden and that no course rows appear after the load.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.LiveClassActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.LiveListTest;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.course.Course;

/** Replay (job 36): a finished live opens its replay page with the live and its recorded course, which opens the course. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class, qualifiers = "h1600dp")
public class ReplayTest {

	@Test
	public void finishedLiveShowsItsRecordedCourse() throws Exception {
		AppHost host = new AppHost();
		LiveClassActivity list = LiveListTest.open(host, "zhangsan", "pass1234");
		// The row is built by the adapter and clicked directly. The test then expects the replay
		// screen as the next activity, not some other live page.
		LiveListTest.adapter(list).getView(2, null, null).performClick();
		Activity replay = host.follow(2000);
		assertEquals(GenseeReviewActivity.class, replay.getClass());
		host.settle(2000);
		List<String> shown = AppHost.texts(replay.getWindow().getDecorView());
		// The three texts are the live's title, its teacher and a third text that comes from the
		// loaded details, so all three must be present after the settle.
		assertTrue(shown.toString(), shown.contains("回看：网络安全基础") && shown.contains("卫老师") && shown.contains("安全专家"));

		ListView courses = (ListView) replay.findViewById(R.id.gensee_review_listview);
		// The list view wraps its rows in a HeaderViewListAdapter. Unwrapping gives the count
		// without headers or footers, so the 1 below means exactly one course.
		ListAdapter rows = ((HeaderViewListAdapter) courses.getAdapter()).getWrappedAdapter();
		assertEquals(1, rows.getCount());
		assertTrue(AppHost.texts(rows.getView(0, null, courses)).contains("网络安全基础"));
		rows.getView(0, null, courses).performClick();
		Activity course = host.follow(2000);
		assertEquals(CourseDetailActivity.class, course.getClass());
		// The course screen must get the Course under currentCourse with id 12, the course
		// recorded for this live.
		assertEquals(Long.valueOf(12), ((Course) course.getIntent().getSerializableExtra("currentCourse")).getCourseId());
	}

	@Test
	public void liveWithNoRecordedCourseShowsNoRows() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		// liveId is put as a long (4L). A plain 4 would be stored as an int extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenseeReviewActivity.class).putExtra("liveId", 4L)
				.putExtra("title", "直播：项目管理实战");
		GenseeReviewActivity replay = host.start(intent);
		host.settle(2000);
		// the loading overlay goes and the list stays empty
		assertEquals(View.INVISIBLE, replay.loadingLayout.getVisibility());
		assertEquals(0, replay.reviewAdapter.getCount());
	}
}
