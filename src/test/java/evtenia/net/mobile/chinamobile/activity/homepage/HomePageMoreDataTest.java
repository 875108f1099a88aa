/*
 * Checks the "more" links of two home sections on a 360x640dp screen. Each test reaches the
 * logged-in home page and builds a section row from home.listAdapter. It clicks that row's more
 * layout and follows the screen it opens. Row 0's link opens HomePageMoreDataActivity, which has
 * five rows, and its first row opens course 3. Row 1's link opens HomePageThemeActivity, whose
 * left zone opens zone 1. Screens opened from those lists are read back as Intents from the
 * application shadow.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.NewSpecailAreaDetailActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;

/** More of a section (job 10): a section's "more" opens its whole list from the server, a zone section's its zones; a row opens its item. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class, qualifiers = "w360dp-h640dp")
public class HomePageMoreDataTest {

	@Test
	public void moreListsTheSectionsItems() throws Exception {
		AppHost host = new AppHost();
		HomePageActivity home = HomePageTest.loggedInHome(host);
		// The result is dropped. This wait runs before the click, so the follow below is for the
		// screen the more link opens.
		host.follow(10);
		// Row 0 of the home list is the course section. Its more layout starts the whole-list
		// screen.
		home.listAdapter.getView(0, null, home.listView).findViewById(R.id.course_more_layout).performClick();
		HomePageMoreDataActivity more = (HomePageMoreDataActivity) host.follow(3000);
		host.settle(3000);
		List<String> texts = AppHost.texts(more.getWindow().getDecorView());
		assertTrue(texts.containsAll(Arrays.asList("推荐课程", "Java 编程入门", "Android 应用开发")));
		// Five rows in all, more than the two course titles checked above.
		assertEquals(5, more.adapter.getCount());
		// a row opens its course
		more.adapter.getView(0, null, more.listView).performClick();
		// getNextStartedActivity removes and returns the oldest unread started Intent, so this is
		// the one the row click produced.
		Intent course = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
		assertEquals(Long.valueOf(3), ((Course) course.getSerializableExtra("currentCourse")).getCourseId());
	}

	@Test
	public void themeMoreListsTheZones() throws Exception {
		AppHost host = new AppHost();
		HomePageActivity home = HomePageTest.loggedInHome(host);
		host.follow(10);
		// Row 1 is the zone section, which has its own more id, theme_more_layout.
		home.listAdapter.getView(1, null, home.listView).findViewById(R.id.theme_more_layout).performClick();
		HomePageThemeActivity theme = (HomePageThemeActivity) host.follow(3000);
		host.settle(3000);
		assertTrue(AppHost.texts(theme.getWindow().getDecorView()).containsAll(Arrays.asList("热门专区", "领导力专区", "技术专区")));
		// a zone opens its detail
		AppHost.tap(theme.listView.findViewById(R.id.info_left_layout));
		Intent zone = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewSpecailAreaDetailActivity.class.getName(), zone.getComponent().getClassName());
		assertEquals(Long.valueOf(1), ((SpecialSubject) zone.getSerializableExtra("subject")).getId());
	}
}
