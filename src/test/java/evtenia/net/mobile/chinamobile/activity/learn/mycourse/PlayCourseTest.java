package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.database.CstPerformanceDao;
import evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.learning.PerformanceRecord;

/** Playing a course (job 15): a chapter tapped in the detail's list plays, and the time studied reaches the server. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class PlayCourseTest {

	private final AppHost host = new AppHost();

	@Before
	public void logIn() throws Exception {
		MineLogin.login(host, "zhangsan", "pass1234");
		AppConfig.isPushEnabled = true;
	}

	private static void tapChapter(CourseDetailActivity detail, int row) {
		ListView list = (ListView) detail.findViewById(R.id.mycourse_learn_listview);
		list.getAdapter().getView(row, null, list).performClick();
	}

	@Test
	public void aVideoChapterPlaysAfterTheMobileDataWarningAndItsTimeIsRecorded() throws Exception {
		String video = "http://" + AppConfig.serverDomain + "/mls/course/10/ch1.mp4";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(2100 * 1000, 0));
		CourseDetailActivity detail = DownloadCourseTest.open(host, 10);
		assertTrue(!shown(detail).contains("即将播放：第一章 虚拟化"));
		tapChapter(detail, 0);
		host.settle(300);
		// on mobile data the player asks first
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(warning.isShowing());
		warning.findViewById(R.id.yes).performClick();
		host.settle(3500);
		// the video shows in place of the course's logo
		assertEquals(android.view.View.GONE, detail.findViewById(R.id.mediaLayer_logo).getVisibility());

		// leaving the course sends the time studied
		detail.finish();
		host.settle(2000);
		// the course opens again on the chapter studied
		String shown = shown(DownloadCourseTest.open(host, 10));
		assertTrue(shown, shown.contains("即将播放：第一章 虚拟化"));
	}

	@Test
	public void aPageChapterOpensInTheCoursePlayer() throws Exception {
		CourseDetailActivity detail = DownloadCourseTest.open(host, 1);
		tapChapter(detail, 2);
		android.app.Activity page = host.follow(2000);
		assertTrue(String.valueOf(page), page instanceof WebViewAcitvity);
		String loaded = org.robolectric.Shadows.shadowOf(((WebViewAcitvity) page).webView).getLastLoadedUrl();
		assertTrue(loaded, loaded.startsWith("http://" + AppConfig.serverDomain + "/mls/mls/player/player.jsp?")
				&& loaded.contains(java.net.URLEncoder.encode("/mls/course/1/ch3.html", "UTF-8")));
	}

	/** Course 10's video chapter tapped and played, past the mobile-data warning. */
	private CourseDetailActivity playCourse10() throws Exception {
		String video = "http://" + AppConfig.serverDomain + "/mls/course/10/ch1.mp4";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(2100 * 1000, 0));
		CourseDetailActivity detail = DownloadCourseTest.open(host, 10);
		tapChapter(detail, 0);
		host.settle(300);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		host.settle(3500);
		return detail;
	}

	/** An offline time the course already had stays as it was when the player is left and come back to. */
	@Test
	public void leavingThePlayerAndComingBackKeepsTheCoursesOfflineTime() throws Exception {
		MlsApplication app = (MlsApplication) RuntimeEnvironment.getApplication();
		CstPerformanceDao offline = new CstPerformanceDao(DownloadDatabaseHelper.getInstance(app), app);
		PerformanceRecord studied = new PerformanceRecord();
		studied.setCourseId(10L);
		studied.setChapterId(15L);
		studied.setTime(60);
		offline.savePerformance(studied);
		playCourse10();
		// in the background the seconds just played are kept with it
		host.leave();
		assertTrue(String.valueOf(offline.getCourseTime(10)), offline.getCourseTime(10) > 60);
		host.comeBack();
		host.settle(500);
		assertEquals(60, offline.getCourseTime(10));
	}

	/** With background play on, each stop unregisters what the start before it registered: leaving twice goes through. */
	@Test
	public void withBackgroundPlayThePlayerCanBeLeftTwice() throws Exception {
		AppConfig.isUpdateForced = true;
		try {
			playCourse10();
			host.leave();
			host.comeBack();
			host.settle(500);
			host.leave();
		} finally {
			AppConfig.isUpdateForced = false;
		}
	}

	/** An upward swipe on the right half of the playing video brightens from the phone's brightness. */
	@Test
	public void aSwipeUpOnTheRightBrightensFromThePhonesBrightness() throws Exception {
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
		CourseDetailActivity detail = playCourse10();
		swipeUpOnTheRight(detail.findViewById(R.id.relativeLayout01));
		assertEquals((102 + 20) / 255f, detail.getWindow().getAttributes().screenBrightness, 0.001f);
	}

	/** A finger put down on the right half of the view and moved up 100 pixels. */
	public static void swipeUpOnTheRight(View touch) {
		float x = touch.getResources().getDisplayMetrics().widthPixels * 0.75f;
		touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 150, 0));
		touch.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x, 50, 0));
		touch.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, x, 50, 0));
	}

	/** A new-style course that comes with a thumbnail and no image opens with its chapters. */
	@Test
	public void aCourseWithAThumbnailAndNoImageOpensWithItsChapters() throws Exception {
		Course course = new Course();
		course.setCourseId(10L);
		course.setId(10L);
		course.setThumbnailUrl("http://" + AppConfig.serverDomain + "/mls/course/10/cover.png");
		Bundle bundle = new Bundle();
		bundle.putBoolean("newStyle", true);
		bundle.putSerializable("currentCourse", course);
		CourseDetailActivity detail = host.start(new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtras(bundle));
		host.settle(2500);
		assertTrue(AppHost.describe(detail), AppHost.describe(detail).contains("第一章 虚拟化"));
	}

	private static String shown(CourseDetailActivity detail) {
		return AppHost.texts(detail.mediaFragment.getView()).toString();
	}
}
