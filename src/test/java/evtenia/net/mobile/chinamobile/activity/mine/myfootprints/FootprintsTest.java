/*
 * Tests the footprints screen from start to finish. After logging in, it sends detail requests for
 * two courses and one zone through HttpRequest2, and only then opens FootPrintsActivity, so the
 * screen's first load can include those visits. The course fragment's adapter is checked for
 * content and newest-first order, then one course row is deleted. After that the theme tab is
 * switched to edit mode, everything is selected and deleted. A host.settle follows each action so
 * that loads and deletes have finished before anything is asserted.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfootprints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.proto.mls.api.request.ZoneDetailProto.ZoneDetailRequest;
import evtenia.net.proto.mobile.core.request.CourseRequestProtos.CourseRequest;

/** Footprints (job 32): the courses and zones the user opened are listed; one is removed, then all zones at once. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class FootprintsTest {

	/** Opens a course's or a zone's detail as its screen asks for it, which leaves a footprint. */
	private static void visit(String url, byte[] body) {
		// Each call sends a single request outside any screen and reads nothing back, so a send
		// that fails only shows up later as a missing row.
		HttpRequest2 request = new HttpRequest2(url, null);
		request.setBody(body);
		request.send();
	}

	/**
	 * Titles are read in adapter order, so index 0 is the top row; the list is rebuilt on every
	 * call and reflects the adapter as it is now.
	 */
	private static List<String> titles(FootPrintsActivity screen) {
		List<String> out = new ArrayList<String>();
		for (Course c : screen.courseFragment.getAdapter().getItems()) {
			out.add(c.getTitle());
		}
		return out;
	}

	@Test
	public void listsVisitsThenDeletesOneAndAll() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "lisi", "lisi5678");
		// The order of these sends matters: course 8 goes last, so under newest-first order its
		// title is expected at index 0 and course 7's at index 1.
		visit(AppConfig.newCourseDetailUrl, CourseRequest.newBuilder().setCourseId(7).build().toByteArray());
		visit(AppConfig.newCourseDetailUrl, CourseRequest.newBuilder().setCourseId(8).build().toByteArray());
		visit(AppConfig.newZoneDetailUrl, ZoneDetailRequest.newBuilder().setSubjectId(2).build().toByteArray());
		// as the Mine tab's "我的足迹" row opens it
		FootPrintsActivity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), FootPrintsActivity.class));
		host.settle(2000);
		List<String> shown = AppHost.texts(screen.getWindow().getDecorView());
		// This checks the rendered views rather than the adapter; passing shown.toString() as the
		// message prints every text on the screen if the check fails.
		assertTrue(shown.toString(), shown.contains("项目管理实务") && shown.contains("学习中"));
		List<String> titles = titles(screen);
		assertEquals("the newest first", 0, titles.indexOf("数据库设计"));
		assertEquals(1, titles.indexOf("项目管理实务"));

		// swipe the row of 项目管理实务 and press its delete
		screen.courseFragment.listView.getChildAt(1 - screen.courseFragment.listView.getFirstVisiblePosition())
				.findViewById(R.id.foot_course_right_item).performClick();
		host.settle(2000);
		// titles still holds the list from before the delete, so exactly one row must have gone:
		// for example, three rows before means two after.
		assertEquals(titles.size() - 1, titles(screen).size());
		assertFalse(titles(screen).contains("项目管理实务"));

		// themes: edit, select all, delete
		screen.findViewById(R.id.theme_layout).performClick();
		host.settle(2000);
		shown = AppHost.texts(screen.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("技术专区"));
		// Edit mode has to be entered before select-all, since the select-all and delete controls
		// act on the edit state.
		screen.findViewById(R.id.footprint_delete_layout).performClick();
		screen.findViewById(R.id.footprint_selected_all).performClick();
		// The count is read after select-all, and the delete label must show it in parentheses;
		// for example, one zone gives "删除(1)".
		int themes = screen.themeFragment.getAdapter().getCount();
		assertEquals("删除(" + themes + ")", ((android.widget.TextView) screen.findViewById(R.id.deletes_txt)).getText().toString());
		screen.findViewById(R.id.footprint_deletes).performClick();
		host.settle(2000);
		// An adapter count of 0 shows that every selected zone was removed, not just the one that
		// was visible.
		assertEquals(0, screen.themeFragment.getAdapter().getCount());
	}
}
