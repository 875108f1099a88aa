package evtenia.net.mobile.chinamobile.activity.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.homepage.HomePageActivity;
import evtenia.net.mobile.chinamobile.activity.homepage.HomePageTest;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.course.Course;

/** Courses of a category (job 12): the home page's 全部课程 icon lists the server's courses with their categories as tabs. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class LearnClassifyingTest {

	@Test
	public void allCoursesIconListsTheCourses() throws Exception {
		AppHost host = new AppHost();
		HomePageActivity home = HomePageTest.loggedInHome(host);
		host.follow(10);
		home.findViewById(R.id.course_layout).performClick();
		LearnClassifyingActivity list = (LearnClassifyingActivity) host.follow(3000);
		host.settle(4000);
		assertTrue(AppHost.texts(list.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("管理技能", "专业技术")));
		// the first page of the twelve, the first course as its row shows it
		assertEquals(10, list.listAdapter.getCount());
		android.view.View first = list.listAdapter.getView(0, null, list.courseListView);
		assertTrue(AppHost.texts(first).contains("高效沟通的艺术"));
		// tapped, the row opens its course
		first.performClick();
		android.app.Activity course = host.follow(3000);
		assertEquals(CourseDetailActivity.class, course.getClass());
		assertEquals(Long.valueOf(1), ((Course) course.getIntent().getSerializableExtra("currentCourse")).getCourseId());
	}
}
