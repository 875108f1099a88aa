package evtenia.net.mobile.chinamobile.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.information.InformationDetailWebActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.NewSpecailAreaDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.VoteDetailActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.course.Course;

/** Open an item (job 9): each banner and section item opens the screen of its type, with the item. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class OpenItemTest {

	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void bannersAndSectionItemsOpenTheirScreens() throws Exception {
		HomePageActivity home = HomePageTest.loggedInHome(new AppHost());
		next();
		// the carousel: a course (K), a zone (G), a vote (T)
		CycleItemClickListener banners = new CycleItemClickListener(home);
		banners.onItemClick(null, home.pageClickList.get(0));
		Intent course = next();
		assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
		assertEquals(Long.valueOf(4), ((Course) course.getSerializableExtra("currentCourse")).getCourseId());
		banners.onItemClick(null, home.pageClickList.get(1));
		assertEquals(NewSpecailAreaDetailActivity.class.getName(), next().getComponent().getClassName());
		banners.onItemClick(null, home.pageClickList.get(2));
		Intent vote = next();
		assertEquals(VoteDetailActivity.class.getName(), vote.getComponent().getClassName());
		assertEquals(1L, vote.getLongExtra("voteId", 0));

		// the first course of 推荐课程, the first zone of 热门专区, the first piece of 最新资讯
		home.listAdapter.getView(0, null, home.listView).findViewById(R.id.course_first_item_image).performClick();
		assertEquals(Long.valueOf(3), ((Course) next().getSerializableExtra("currentCourse")).getCourseId());
		ViewGroup zones = (ViewGroup) home.listAdapter.getView(1, null, home.listView).findViewById(R.id.scrollview_layout);
		zones.getChildAt(0).performClick();
		assertEquals(NewSpecailAreaDetailActivity.class.getName(), next().getComponent().getClassName());
		GridView news = (GridView) home.listAdapter.getView(2, null, home.listView).findViewById(R.id.infoGridView);
		news.performItemClick(null, 0, 0);
		Intent info = next();
		assertEquals(InformationDetailWebActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(1L, info.getLongExtra("inforId", 0));
	}
}
