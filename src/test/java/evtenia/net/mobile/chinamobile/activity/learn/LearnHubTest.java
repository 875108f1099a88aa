package evtenia.net.mobile.chinamobile.activity.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.TrainClassDetailActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.exam.Exam;
import evtenia.net.mobile.chinamobile.utils.ActivityStack;

/**
 * The old learn hub, started by the host with its Intent: newest, hottest, zones and classify pages; a hot course
 * opens in the course screen.
 */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class LearnHubTest {

	/** The texts of every list row under the view, as scrolling shows them. */
	private static List<String> rows(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof ListView) {
			ListAdapter a = ((ListView) view).getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++) {
				out.addAll(AppHost.texts(a.getView(i, null, (ListView) view)));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(rows(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	@Test
	public void eachPageShowsTheServersLists() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		LeranFragmentActivity hub = host.start(new Intent(RuntimeEnvironment.getApplication(), LeranFragmentActivity.class));
		host.settle(3000);
		// newest, hottest, zones, classify: a row the server holds on each
		String[] shown = { "会议组织", "Java 编程入门", "领导力专区", "专业技术" };
		for (int page = 0; page < 4; page++) {
			hub.viewPager.setCurrentItem(page);
			host.settle(2000);
			List<String> rows = rows(hub.fragments.get(page).getView());
			assertTrue(page + " " + rows, rows.contains(shown[page]));
		}
		// a category of the classify page opens its courses
		LearnClassifyingFragment classify = (LearnClassifyingFragment) hub.fragments.get(3);
		ListView tree = classify.classifyingListView;
		for (int i = 0; i < tree.getAdapter().getCount(); i++) {
			if (AppHost.texts(tree.getAdapter().getView(i, null, tree)).contains("专业技术")) {
				tree.performItemClick(tree.getAdapter().getView(i, null, tree), i, i);
			}
		}
		LearnClassifyingActivity list = (LearnClassifyingActivity) host.follow(1000);
		host.settle(3000);
		assertTrue(AppHost.describe(list), AppHost.texts(list.listAdapter.getView(0, null, list.courseListView)).contains("Java 编程入门"));
	}

	@Test
	public void theNewestAndAHotCourseOpenTheirCourseScreens() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		LeranFragmentActivity hub = host.start(new Intent(RuntimeEnvironment.getApplication(), LeranFragmentActivity.class));
		host.settle(3000);
		// the newest page lists the latest upload first
		BestNewFragment best = (BestNewFragment) hub.fragments.get(0);
		View newest = best.adapter.getView(0, null, best.listView);
		assertTrue(AppHost.texts(newest).toString(), AppHost.texts(newest).contains("会议组织"));
		newest.performClick();
		Activity opened = host.follow(1000);
		host.settle(2000);
		assertTrue(AppHost.describe(opened), AppHost.describe(opened).contains("第一章 会前准备"));

		hub.viewPager.setCurrentItem(1);
		host.settle(3000);
		HotCourseFragment hot = (HotCourseFragment) hub.fragments.get(1);
		for (int i = 0; i < hot.adapter.getCount(); i++) {
			View row = hot.adapter.getView(i, null, hot.listView);
			if (AppHost.texts(row).contains("Java 编程入门")) {
				row.performClick();
				break;
			}
		}
		Activity course = host.follow(1000);
		assertTrue(String.valueOf(course), course instanceof CourseDetailActivity);
		host.settle(2000);
		assertTrue(AppHost.describe(course), AppHost.describe(course).contains("第一章 环境搭建"));
	}

	/** An entry of the newest or the hottest list the server marks as a training class (type B) opens that class's screen. */
	@Test
	public void aClassAmongTheNewestOpensTheClassScreen() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		LeranFragmentActivity hub = host.start(new Intent(RuntimeEnvironment.getApplication(), LeranFragmentActivity.class));
		host.settle(3000);
		BestNewFragment best = (BestNewFragment) hub.fragments.get(0);
		Course newest = best.adapter.getItems().get(0);
		Activity opened = tapAsClass(host, newest, best.adapter.getView(0, null, best.listView));
		assertTrue(AppHost.describe(opened), AppHost.texts(opened.getWindow().getDecorView()).contains(newest.getTitle()));

		hub.viewPager.setCurrentItem(1);
		host.settle(3000);
		HotCourseFragment hot = (HotCourseFragment) hub.fragments.get(1);
		tapAsClass(host, hot.adapter.getVisibleCourses().get(0), hot.adapter.getView(0, null, hot.listView));
	}

	/** The server marks the row's course as a training class (type B) and the user taps the row: the class screen opens with that class. */
	private static Activity tapAsClass(AppHost host, Course course, View row) throws Exception {
		course.setOther("B");
		row.performClick();
		Activity opened = host.follow(1000);
		assertTrue(String.valueOf(opened), opened instanceof TrainClassDetailActivity);
		assertEquals(course.getId(), ((Exam) opened.getIntent().getSerializableExtra("exam")).getId());
		return opened;
	}

	/** Closed, the hub is let go of: the application's activity stack holds it no more. */
	@Test
	public void closingLetsGoOfTheHub() throws Exception {
		AppHost host = new AppHost();
		LeranFragmentActivity hub = host.start(new Intent(RuntimeEnvironment.getApplication(), LeranFragmentActivity.class));
		hub.finish();
		host.settle(200);
		Stack<Activity> stack = ReflectionHelpers.getStaticField(ActivityStack.class, "stack");
		assertFalse(stack.contains(hub));
	}
}
