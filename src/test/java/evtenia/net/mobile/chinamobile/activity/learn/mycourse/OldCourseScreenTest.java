package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import evtenia.net.banner.proto.CourseDetailResponseProto.CourseDetailResponse;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mediaplayer.MP4PlayerActivity;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.proto.mobile.core.request.CourseRequestProtos.CourseRequest;

/** The old course screen, started by the host with a course as its Intent carries it: detail, chapters and favourite. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class OldCourseScreenTest {

	private final AppHost host = new AppHost();

	private MyCourseDetailActivity open(long id, String title) throws Exception {
		Course c = new Course();
		c.setCourseId(id);
		c.setId(id);
		c.setTitle(title);
		MyCourseDetailActivity old = host.start(new Intent(RuntimeEnvironment.getApplication(), MyCourseDetailActivity.class).putExtra("currentCourse", c));
		host.settle(2500);
		return old;
	}

	@Test
	public void showsTheCourseAndTogglesItsFavourite() throws Exception {
		MineLogin.login(host, "zhangsan", "pass1234");
		MyCourseDetailActivity old = open(11, "绩效管理");
		// the intro with the course's 1800 seconds in minutes
		assertTrue(AppHost.describe(old), AppHost.describe(old).contains("目标设定与绩效面谈。") && AppHost.describe(old).contains("30 (分钟)"));
		old.findViewById(R.id.learn_mycourse_detail_radio_button).performClick();
		android.widget.ListView list = (android.widget.ListView) old.findViewById(R.id.mycourse_learn_listview);
		String chapters = AppHost.texts(list.getAdapter().getView(0, null, list)).toString();
		assertTrue(chapters, chapters.contains("第一章 目标设定"));
		assertFalse(old.currentCourse.isFavorite());

		old.findViewById(R.id.fav_btn_rlayout).performClick();
		host.settle(2500);
		assertTrue(old.currentCourse.isFavorite());
		// the server keeps it: the screen opened again shows the course as a favourite
		assertTrue(open(11, "绩效管理").currentCourse.isFavorite());

		old.findViewById(R.id.fav_btn_rlayout).performClick();
		host.settle(2500);
		assertFalse(old.currentCourse.isFavorite());
	}

	@Test
	public void aCourseOutsideAnyClassIsNotDownloaded() throws Exception {
		MineLogin.login(host, "zhangsan", "pass1234");
		MyCourseDetailActivity old = open(11, "绩效管理");
		old.findViewById(R.id.download_btn_layout).performClick();
		assertEquals("此课程未注册，暂不能下载!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theDownloadButtonFetchesUnzipsAndRecordsTheCourse() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MineLogin.login(host, "zhangsan", "pass1234");
		MyCourseDetailActivity old = open(10, "云计算概论");
		old.findViewById(R.id.download_btn_layout).performClick();

		// the screen asks for the service by its action; the host finds it through the manifest's filter and starts it
		Application app = RuntimeEnvironment.getApplication();
		EnrollRepository enrolls = new EnrollRepository(((MlsApplication) app).getDatabase(), (MlsApplication) app);
		for (int i = 0; i < 100 && enrolls.getUnzipState(10L) != 1; i++) {
			host.settle(200);
		}
		assertTrue(enrolls.isFinished(10L));
		assertEquals(1, enrolls.getUnzipState(10L));
		File dir = new File(Environment.getExternalStorageDirectory(), "ChinaMobileLearning/download/10");
		assertTrue(dir.getPath(), dir.isDirectory() && dir.list().length > 0);

		old.findViewById(R.id.download_btn_layout).performClick();
		assertEquals("此课程已下载!", ShadowToast.getTextOfLatestToast());
	}

	/** The hours the server counts for this user on a course, as its detail answers them. */
	private static float learnedHours(long courseId) throws Exception {
		HttpRequest2 detail = new HttpRequest2(AppConfig.courseDetailUrl, null);
		detail.setBody(CourseRequest.newBuilder().setCourseId(courseId).build().toByteArray());
		return CourseDetailResponse.parseFrom(detail.send()).getLearnTime();
	}

	@Test
	public void aPlayedChapterIsSentAsProgress() throws Exception {
		MineLogin.login(host, "zhangsan", "pass1234");
		float before = learnedHours(9);
		MyCourseDetailActivity old = open(9, "演讲与表达");
		// on mobile data a tap on the video chapter, not downloaded, asks first, then streams it from the server
		old.findViewById(R.id.learn_mycourse_detail_radio_button).performClick();
		android.widget.ListView list = (android.widget.ListView) old.findViewById(R.id.mycourse_learn_listview);
		list.getAdapter().getView(0, null, list).performClick();
		host.settle(500);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(AppHost.texts(ask.getWindow().getDecorView()).contains(old.getString(R.string.warm_prompt)));
		ask.findViewById(R.id.yes).performClick();
		MP4PlayerActivity player = (MP4PlayerActivity) host.follow(2000);
		Intent played = player.getIntent();
		assertEquals("http://" + AppConfig.serverDomain + "/mls/course/9/ch1.mp4", played.getStringExtra("path"));
		assertEquals(9L, played.getExtras().getLong("classroomid"));
		assertTrue("the video has room", player.findViewById(R.id.SurfaceView01).getHeight() > 0);
		// the player's answer for six minutes of chapter 14, as MP4PlayerActivity finishes with it (its SurfaceView
		// gets no surface here, so it plays nothing); the host hands it back to the course screen
		player.setResult(1, new Intent().putExtra("time", 360).putExtra("timestamp", 360)
				.putExtra("chapterId", 14L).putExtra("isVideo", true));
		player.finish();
		host.settle(2500);
		assertEquals(before + 0.1f, learnedHours(9), 0.01f);
	}
}
