/*
 * Each test logs in and starts a special-subject screen through start, which hands the screen a
 * SpecialSubject with id 1, and lets it load for 3000 ms. The test then finds a row by its text,
 * clicks it and follows the activity started within 3000 ms. Plain lists go through tap, which
 * scans the adapter's rows; the two grouped screens use an ExpandableListView, read through its
 * adapter's group and child views. Every course row must lead to CourseDetailActivity showing the
 * course's first chapter.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;

/**
 * The old special-subject screens (job 22.3), each started by the host with the Intent its code expects:
 * the subject list (zonelist), a subject's courses (zonedtl, zonedtlnew, newzonedtl), a course opening
 * in the course screen.
 */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class SpecialSubjectsTest {

	/**
	 * Login runs first and settles 2000 ms, then the screen starts with the subject extra under
	 * the key "subject" and settles 3000 ms so its list can fill before the caller reads it.
	 */
	private static Activity start(AppHost host, Class<? extends Activity> screen) throws Exception {
		MineLogin.login(host, "zhangsan", "pass1234");
		host.settle(2000);
		Application app = RuntimeEnvironment.getApplication();
		SpecialSubject subject = new SpecialSubject();
		subject.setId(1L);
		subject.setTitle("领导力专区");
		Activity a = host.start(new Intent(app, screen).putExtra("subject", subject));
		host.settle(3000);
		return a;
	}

	/** Taps the list row that shows the text. */
	private static void tap(ListView list, String text) {
		// Each row is built fresh by the adapter with a null convertView, so performClick only
		// reaches a click handler the adapter sets on the row itself; a listener set on the
		// ListView would not fire.
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			if (AppHost.texts(row).contains(text)) {
				row.performClick();
				// The first row whose texts contain the wanted text is clicked; any later row with
				// the same text is never tried.
				return;
			}
		}
		// No row matched after all getCount rows were scanned.
		throw new AssertionError(text + " not listed");
	}

	@Test
	public void subjectListOpensASubject() throws Exception {
		AppHost host = new AppHost();
		Activity subjects = start(host, SpecialSubjectActivity.class);
		ListView list = (ListView) subjects.findViewById(R.id.subjectListView);
		tap(list, "技术专区");
		Activity zone = host.follow(3000);
		// Tapping a subject in the subject list opens NewSpecailAreaDetailActivity.
		assertEquals(NewSpecailAreaDetailActivity.class, zone.getClass());
	}

	@Test
	public void subjectCoursesOpenInTheCourseScreen() throws Exception {
		AppHost host = new AppHost();
		Activity detail = start(host, SpecialSubjectDetailActivity.class);
		tap((ListView) detail.findViewById(R.id.specialSubjectDetailListView), "团队领导力");
		Activity course = host.follow(3000);
		// Gives the course screen 2000 ms to load its chapters before its texts are read.
		host.settle(2000);
		assertEquals(CourseDetailActivity.class, course.getClass());
		// the course's chapters, loaded by the id the row hands on
		assertTrue(AppHost.describe(course), AppHost.texts(course.getWindow().getDecorView()).contains("第一章 领导者的角色"));
	}

	@Test
	public void groupedCoursesOpenInTheCourseScreen() throws Exception {
		// Parallel arrays: index s pairs a list id with the screen that holds it, so both arrays
		// must keep the same order and length.
		int[] lists = { R.id.special_course_listview, R.id.new_specail_area_listView };
		Class<?>[] screens = { SpecialDetailActivity.class, NewSpecailAreaActivity.class };
		for (int s = 0; s < screens.length; s++) {
			// Each pass gets its own host and login, so the second screen does not start from the
			// first pass's course screen.
			AppHost host = new AppHost();
			@SuppressWarnings("unchecked")
			Activity zone = start(host, (Class<? extends Activity>) screens[s]);
			ExpandableListView groups = (ExpandableListView) zone.findViewById(lists[s]);
			ExpandableListAdapter rows = groups.getExpandableListAdapter();
			// the zone's courses by category: 沟通技巧 first
			assertTrue(AppHost.texts(rows.getGroupView(0, false, null, groups)).contains("沟通技巧"));
			// Child 0 of group 0 is the first course under the first category, built fresh by the
			// adapter like the rows in tap.
			View first = rows.getChildView(0, 0, false, null, groups);
			assertTrue(AppHost.texts(first).contains("高效沟通的艺术"));
			first.performClick();
			Activity course = host.follow(3000);
			host.settle(2000);
			assertEquals(CourseDetailActivity.class, course.getClass());
			assertTrue(AppHost.describe(course), AppHost.texts(course.getWindow().getDecorView()).contains("第一章 倾听"));
		}
	}
}
