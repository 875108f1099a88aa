package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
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
		assertTrue(AppHost.describe(old).contains("目标设定与绩效面谈。"));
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
		// on Wi-Fi a tap on the video chapter plays it at once, under the course's id
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
		old.findViewById(R.id.learn_mycourse_detail_radio_button).performClick();
		android.widget.ListView list = (android.widget.ListView) old.findViewById(R.id.mycourse_learn_listview);
		list.getAdapter().getView(0, null, list).performClick();
		host.settle(500);
		Intent played = shadowOf(old).getNextStartedActivity();
		assertEquals(MP4PlayerActivity.class.getName(), played.getComponent().getClassName());
		assertEquals(9L, played.getExtras().getLong("classroomid"));
		// the player's answer for six minutes of chapter 14, as MP4PlayerActivity hands it back
		old.onActivityResult(1, 1, new Intent().putExtra("time", 360).putExtra("timestamp", 360)
				.putExtra("chapterId", 14L).putExtra("isVideo", true));
		host.settle(2500);
		assertEquals(before + 0.1f, learnedHours(9), 0.01f);
	}
}
