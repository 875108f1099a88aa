/*
 * Opens the class detail screen the way the class list does, with a CourseInfo that carries only
 * an id, then checks its fragments by index: 0 is the info page, 2 the courses and 3 the
 * classmates. The first test reads the place, the notices and a classmate row, then opens a notice
 * and reads the HTML loaded into that screen's WebView. The second test logs in, opens the courses
 * tab, builds a course row from the expandable list's adapter and follows it into the course
 * screen.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.course.CourseInfo;

/**
 * Class detail (job 34): a class picked in the list shows its details, notices and classmates; a notice opens its page; its courses
 * tab lists the class's courses, and a course opens in the course screen.
 */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class, qualifiers = "w360dp-h640dp")
public class TrainClassDetailTest {

	/** As the class list opens a class. */
	static TrainClassDetailActivity open(long id) throws Exception {
		// Only the id is set; the screen receives the object under the extra key "exam".
		CourseInfo picked = new CourseInfo();
		picked.setId(id);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainClassDetailActivity.class).putExtra("exam", picked);
		return new AppHost().start(intent);
	}

	@Test
	public void classDetailShowsItsNoticesAndOpensOne() throws Exception {
		TrainClassDetailActivity screen = open(1);
		// This AppHost is made only to settle, because open started the screen with a host of its
		// own.
		AppHost host = new AppHost();
		host.settle(3000);
		TrainClassInfoFragment info = (TrainClassInfoFragment) screen.fragments.get(0);
		assertEquals("总部培训楼 301", info.placeTextView.getText().toString());
		assertEquals(2, info.noticeAdapter.getCount());
		screen.findViewById(R.id.trainclass_classmate_tv).performClick();
		host.settle(2000);
		ClassDetailFragment mates = (ClassDetailFragment) screen.fragments.get(3);
		List<String> mate = AppHost.texts(mates.adapter.getView(0, null, mates.listView));
		assertTrue(mate.toString(), mate.contains("李四") && mate.contains("市场部"));

		// the list's first two rows are its pull header and the class info
		info.onItemClick(info.noticeListView, null, 3, 0);
		// With rows 0 and 1 taken by the header and class info, position 3 clicked above is the
		// second notice; follow returns the notice screen.
		Activity notice = host.follow(1000);
		host.settle(2000);
		WebView page = (WebView) notice.findViewById(R.id.notice_webview);
		// The notice body is loaded as data with a base URL, so the shadow's record of the last
		// such call holds the HTML checked below.
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("开班通知") && html.contains("8:30"));
	}

	@Test
	public void theCoursesTabListsTheClasssCoursesAndOpensOne() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		TrainClassDetailActivity screen = open(1);
		AppHost.tap(screen.findViewById(R.id.trainclass_course_tv));
		host.settle(3000);
		NewCourseFragment courses = (NewCourseFragment) screen.fragments.get(2);
		// Group 0, child 1 is the second course of the first group; the row is built straight from
		// the adapter rather than found on screen.
		View row = courses.courseAdapter.getChildView(0, 1, false, null, courses.expandableListView);
		assertEquals("团队领导力", ((TextView) row.findViewById(R.id.new_course_title)).getText().toString());
		// Clicking the built row runs its own listener, which must start the course screen.
		row.performClick();
		Activity course = host.follow(1000);
		assertTrue(String.valueOf(course), course instanceof CourseDetailActivity);
		host.settle(2000);
		assertTrue(AppHost.describe(course), AppHost.describe(course).contains("第一章 领导者的角色"));
	}
}
