/*
 * After logging in, the test records a history by sending course-detail requests for courses 3 and
 * 5. It then opens MyFootprintsActivity and checks three things: the list, a search that filters
 * it, and a row tap that must open CourseDetailActivity. The test reads the screen's searchEdit,
 * adapter and listView fields directly, so they must stay reachable from this package.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.proto.mobile.core.request.CourseRequestProtos.CourseRequest;

/** The old footprints screen (started by the host as the old Mine screen starts it) lists the courses the user opened and searches them. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class MyFootprintsTest {

	@Test
	public void listsTheCoursesOpened() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "chenqi", "pass7777");
		for (long course : new long[] { 3, 5 }) {
			// Each course is opened by sending a serialized CourseRequest that carries only the
			// course id to newCourseDetailUrl, so no detail screen has to be shown for the history
			// to grow.
			HttpRequest2 open = new HttpRequest2(AppConfig.newCourseDetailUrl, null);
			open.setBody(CourseRequest.newBuilder().setCourseId(course).build().toByteArray());
			open.send();
		}
		MyFootprintsActivity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), MyFootprintsActivity.class));
		// The list is filled after the screen starts, so the test settles before reading its
		// texts.
		host.settle(2000);
		List<String> shown = AppHost.texts(screen.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("网络基础") && shown.contains("学习中"));

		// search them
		screen.searchEdit.setText("Java");
		screen.findViewById(R.id.search_btn).performClick();
		host.settle(2000);
		shown = AppHost.texts(screen.getWindow().getDecorView());
		// The search must both show the matching course and drop the course that was listed
		// before, which proves it filters the list and does not just add to it.
		assertTrue(shown.toString(), shown.contains("Java 编程入门") && !shown.contains("网络基础"));

		// a row opens its course
		screen.adapter.getView(0, null, screen.listView).performClick();
		Activity course = host.follow(2000);
		host.settle(2000);
		assertTrue(course instanceof CourseDetailActivity);
		assertTrue(AppHost.describe(course), AppHost.describe(course).contains("第一章 环境搭建"));
	}
}
