/*
 * Drives one AppHost through a full offline cycle. It logs in, downloads course 14 and waits until
 * it is unpacked, then removes the network, opens the course from the downloads list and plays its
 * first chapter through the local proxy port. It reads the played address directly to check the
 * bytes served. It then closes the course so that a study record lands in the local performance
 * table. Finally it puts the saved network back and logs in again to see the record uploaded and
 * cleared. Every step shares the host's clock and network state, so their order matters.
 */
package evtenia.net.mobile.chinamobile.activity.mine.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.DownloadCourseTest;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.database.CstPerformanceDao;
import evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.learning.PerformanceRecord;

/**
 * Playing offline (job 6 of the course jobs): a downloaded course opens from the downloads screen with no
 * network, and its video plays from the loopback server, which unscrambles the stored file; the time studied
 * is kept on the device and uploaded at the next start.
 */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class OfflinePlayTest {

	@Test
	public void aDownloadedVideoPlaysFromTheLocalServerWithoutTheNetwork() throws Exception {
		AppHost host = new AppHost();
		// External storage is reported as mounted before anything is downloaded, so the download
		// has storage to write to.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MineLogin.login(host, "zhangsan", "pass1234");
		// This is a static flag set before the course opens, and the test never sets it back.
		AppConfig.isCacheEnabled = false;
		CourseDetailActivity detail = DownloadCourseTest.open(host, 14);
		detail.findViewById(R.id.download_btn_rlayout1).performClick();
		MlsApplication app = (MlsApplication) detail.getApplication();
		final EnrollRepository enrolls = new EnrollRepository(app.getDatabase(), app);
		// Keeps the host's services running until the enroll repository reports unzip state 1 for
		// course 14, with 40000 passed on as the limit; the lambda reads the database afresh on
		// each check.
		DownloadCourseTest.runServicesUntil(host, 40000, () -> enrolls.getUnzipState(14L) == 1);

		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is saved before going offline, so that the very same NetworkInfo can
		// be put back for the upload at the end.
		NetworkInfo online = network.getActiveNetworkInfo();
		host.network(null);
		Activity downloads = host.start(new Intent(app, DownloadFragementActivity.class));
		host.settle(1000);
		ListView list = (ListView) downloads.findViewById(R.id.downloaded_listview);
		// Every row whose texts contain the course title is clicked, by position only, since the
		// view argument is null.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (AppHost.texts(list.getAdapter().getView(i, null, list)).contains("会议组织")) {
				list.performItemClick(null, i, 0);
			}
		}
		// follow hands back the activity that the row click started, waiting up to 1000 for it.
		CourseDetailActivity course = (CourseDetailActivity) host.follow(1000);
		host.settle(2000);
		String local = "http://127.0.0.1:" + AppConfig.localProxyPort + "/ChinaMobileLearning/download/14/ch1.mp4";
		// ShadowMediaPlayer needs media info registered for a data source before that source can
		// be prepared. The duration here is 600 * 1000 = 600000 ms, ten minutes, and the
		// preparation delay is 0.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(600 * 1000, 0));
		ListView chapters = (ListView) course.findViewById(R.id.mycourse_learn_listview);
		// The chapter is started by clicking the row view that getView returns, not through
		// performItemClick on the list.
		chapters.getAdapter().getView(0, null, chapters).performClick();
		host.settle(2000);

		// the video shows, and the address it plays from serves the stored file unscrambled (an MP4 file box)
		assertEquals(View.GONE, course.findViewById(R.id.mediaLayer_logo).getVisibility());
		// Opens the same address the player was given, so this reads exactly what the local proxy
		// serves; try-with-resources closes the stream.
		try (InputStream in = new URL(local).openStream()) {
			byte[] head = new byte[8];
			assertEquals(8, in.read(head));
			// An MP4 file begins with a box whose 4-byte size is followed by its 4-byte type, so
			// bytes 4 to 7 spell "ftyp" only when the stored file comes back unscrambled.
			assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));
		}
		assertTrue(AppHost.describe(course).contains("第一章 会前准备"));

		// leaving after some seconds, with no server to answer, keeps the time studied on the device
		CstPerformanceDao kept = new CstPerformanceDao(DownloadDatabaseHelper.getInstance(app), app);
		// Emptying the table first means the single record counted below can only have come from
		// this playback.
		kept.clearAll();
		// The settle gives the playback time to count; the check further down wants a time of at
		// least 2.
		host.settle(3000);
		course.finish();
		// finish() by itself does not move an activity through its pause step under Robolectric,
		// so onPause is called directly through the instrumentation.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(course);
		host.settle(5000);
		List<PerformanceRecord> records = kept.getPerformanceList();
		assertEquals(1, records.size());
		assertEquals(14L, records.get(0).getCourseId());
		// 19 is the chapter id behind chapter row 0, the one clicked above.
		assertEquals(19L, records.get(0).getChapterId());
		// The actual time goes into the failure message. The lower bound sits below the 3000
		// settled before finishing, so coarse counting does not fail the check.
		assertTrue(String.valueOf(records.get(0).getTime()), records.get(0).getTime() >= 2);

		// the next start, back online, uploads it
		host.network(online);
		Activity next = MineLogin.login(host, "zhangsan", "pass1234");
		host.settle(3000);
		assertEquals("离线学习记录上传成功！", ShadowToast.getTextOfLatestToast());
		// The toast together with the emptied table shows that the record was sent and then
		// removed from the device.
		assertTrue(kept.getPerformanceList().isEmpty());
	}
}
