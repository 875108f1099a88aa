package evtenia.net.mobile.chinamobile.activity.mine.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.DownloadCourseTest;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/**
 * Playing offline (job 6 of the course jobs): a downloaded course opens from the downloads screen with no
 * network, and its video plays from the loopback server, which unscrambles the stored file.
 */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class OfflinePlayTest {

	@Test
	public void aDownloadedVideoPlaysFromTheLocalServerWithoutTheNetwork() throws Exception {
		AppHost host = new AppHost();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MineLogin.login(host, "zhangsan", "pass1234");
		AppConfig.isCacheEnabled = false;
		CourseDetailActivity detail = DownloadCourseTest.open(host, 14);
		detail.findViewById(R.id.download_btn_rlayout1).performClick();
		MlsApplication app = (MlsApplication) detail.getApplication();
		final EnrollRepository enrolls = new EnrollRepository(app.getDatabase(), app);
		DownloadCourseTest.runServicesUntil(host, 40000, () -> enrolls.getUnzipState(14L) == 1);

		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		Activity downloads = Robolectric.buildActivity(DownloadFragementActivity.class,
				new Intent(app, DownloadFragementActivity.class)).setup().get();
		host.settle(1000);
		ListView list = (ListView) downloads.findViewById(R.id.downloaded_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (AppHost.texts(list.getAdapter().getView(i, null, list)).contains("会议组织")) {
				list.performItemClick(null, i, 0);
			}
		}
		CourseDetailActivity course = (CourseDetailActivity) host.follow(1000);
		host.settle(2000);
		String local = "http://127.0.0.1:" + AppConfig.loginRetryCount + "/ChinaMobileLearning/download/14/ch1.mp4";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(600 * 1000, 0));
		ListView chapters = (ListView) course.findViewById(R.id.mycourse_learn_listview);
		chapters.getAdapter().getView(0, null, chapters).performClick();
		host.settle(2000);

		// the video shows, and the address it plays from serves the stored file unscrambled (an MP4 file box)
		assertEquals(View.GONE, course.findViewById(R.id.mediaLayer_logo).getVisibility());
		try (InputStream in = new URL(local).openStream()) {
			byte[] head = new byte[8];
			assertEquals(8, in.read(head));
			assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));
		}
		assertTrue(AppHost.describe(course).contains("第一章 会前准备"));
	}
}
