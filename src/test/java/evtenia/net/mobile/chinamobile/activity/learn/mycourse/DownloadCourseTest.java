/*
 * Downloads a course through the detail screen's download button and checks what the app leaves
 * behind. Before each test, logIn marks external storage as mounted, logs in and turns on
 * AppConfig.isCacheEnabled. open builds a Course Intent the way a course tile does, and
 * runServicesUntil keeps settling the host so started services run until a condition holds or time
 * runs out. Results are read from an EnrollRepository over the app's database and from the
 * unzipped folder on external storage.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.course.Course;

/** Downloading a course (job 18): the detail screen's download button, the package from the server, and the refusals. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class DownloadCourseTest {

	private final AppHost host = new AppHost();

	@Before
	public void logIn() throws Exception {
		// The package is checked unzipped under external storage, so that storage is reported as
		// mounted before any screen starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MineLogin.login(host, "zhangsan", "pass1234");
		// isCacheEnabled is static, so the value set here also holds in later tests run in the
		// same JVM.
		AppConfig.isCacheEnabled = true;
	}

	/** As a course tile opens the course. */
	public static CourseDetailActivity open(AppHost host, long id) throws Exception {
		// The course id and the id get the same value. The Course travels in a bundle under
		// currentCourse, with newStyle set to true.
		Course course = new Course();
		course.setCourseId(id);
		course.setId(id);
		Bundle bundle = new Bundle();
		bundle.putBoolean("newStyle", true);
		bundle.putSerializable("currentCourse", course);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtras(bundle);
		CourseDetailActivity detail = host.start(intent);
		// Settles 2500 ms so the detail request can finish before the caller inspects the screen.
		host.settle(2500);
		return detail;
	}

	/** Runs the app and the services it has asked for (the host starts them), waiting up to the given time for the condition. */
	public static void runServicesUntil(AppHost host, long millis, java.util.concurrent.Callable<Boolean> done) throws Exception {
		// The condition is checked before each 200 ms settle, so a condition that is already true
		// returns at once. On timeout it returns silently, leaving the caller's own assertions to
		// fail.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end && !done.call()) {
			host.settle(200);
		}
	}

	@Test
	public void aDownloadOnMobileDataIsConfirmedThenUnzippedAndRecorded() throws Exception {
		CourseDetailActivity detail = open(host, 7);
		detail.findViewById(R.id.download_btn_rlayout1).performClick();
		// on mobile data the warning comes first
		android.app.Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(warning.isShowing());
		// Confirming the warning is what lets the download start.
		warning.findViewById(R.id.yes).performClick();

		final MlsApplication app = (MlsApplication) detail.getApplication();
		final EnrollRepository enrolls = new EnrollRepository(app.getDatabase(), app);
		final File dir = new File(Environment.getExternalStorageDirectory(), "ChinaMobileLearning/download/7");
		// Waits up to 20 seconds for course 7 to be both recorded as finished and marked with
		// unzip state 1.
		runServicesUntil(host, 20000, () -> enrolls.isFinished(7L) && enrolls.getUnzipState(7L) == 1);
		assertTrue(enrolls.isFinished(7L));
		assertEquals(1, enrolls.getUnzipState(7L));
		// A non-empty listing requires at least one unpacked entry in the course's folder.
		assertTrue(dir.getPath(), dir.isDirectory() && dir.list().length > 0);

		// Once recorded, a second click is refused with a toast and no dialog.
		detail.findViewById(R.id.download_btn_rlayout1).performClick();
		assertEquals("此课程已下载!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCourseOutsideTheUsersClassesIsNotDownloaded() throws Exception {
		// Course 5 is refused at once, before any download starts.
		CourseDetailActivity detail = open(host, 5);
		detail.findViewById(R.id.download_btn_rlayout1).performClick();
		assertEquals("此课程未注册，暂不能下载!", ShadowToast.getTextOfLatestToast());
	}
}
