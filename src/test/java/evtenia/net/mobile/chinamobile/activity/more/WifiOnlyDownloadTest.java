/*
 * Logs in, switches the device to mobile data and turns on the settings screen's Wi-Fi-only
 * download switch, which stores "1" under infowifidownload. It then starts a course download
 * through CourseDownloadManager with a main-looper handler that records each message's what code.
 * The checks are that only code 0 arrives and that the download queue is empty, so the download
 * was held back before anything was queued.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.CourseDownloadManager;
import evtenia.net.mobile.chinamobile.utils.download.DownloadManager;

/** Settings (job 41): with downloads set to Wi-Fi only, a course download on mobile data is held back . */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class WifiOnlyDownloadTest {

	@Test
	public void aDownloadOnMobileDataIsHeldBack() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		// Set before the settings screen starts, so the later download check sees mobile data.
		host.network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.CONNECTED));

		MoreInfo more = host.start(new Intent(app, MoreInfo.class).putExtra("newInterface", true));
		// One click turns the switch on. The stored "1" confirms the state the download check will
		// read.
		more.findViewById(R.id.info_wifi_download_btn).performClick();
		assertEquals("1", app.getSharedPreferences("data", Context.MODE_PRIVATE).getString("infowifidownload", ""));

		// a course download as the course screen starts it
		Course course = new Course();
		course.setId(1L);
		course.setCourseId(1L);
		course.setTitle("高效沟通的艺术");
		course.setUrl(AppConfig.serverBaseUrl + "/mls/download/course1.zip");
		// Collects message codes in arrival order, so [0] means exactly one message with what 0.
		final List<Integer> results = new ArrayList<Integer>();
		// getInstance receives the settings activity as its context. A handler on the main looper
		// lets messages be handled during the settle below.
		CourseDownloadManager.getInstance(more).startDownloadTask(course, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				results.add(msg.what);
			}
		});
		host.settle(1000);
		// 0: held back, and the course screen then shows its Wi-Fi prompt
		assertEquals("[0]", results.toString());
		// Queries the download queue with a new DownloadQuery. Zero rows means the held-back
		// course was not queued.
		Cursor queued = CourseDownloadManager.getInstance(more).getDownloadQueue().query(new DownloadManager.DownloadQuery());
		assertEquals(0, queued.getCount());
		// Closes the cursor so it does not stay open after the check.
		queued.close();
	}
}
