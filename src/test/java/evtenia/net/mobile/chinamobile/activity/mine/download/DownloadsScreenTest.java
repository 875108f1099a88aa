/*
 * Drives the downloads screen through a course's whole life, and checks that the downloading list
 * keeps receiving queue broadcasts after the user leaves and comes back. The first test queues
 * course 13 from its detail screen and drops the connection so the download pauses. It resumes the
 * download from the downloading tab once the connection is restored, then opens and deletes the
 * course from the downloaded tab. Progress is read from two places: EnrollRepository's per-course
 * state and the newest row of CourseDownloadManager's queue, both polled through
 * DownloadCourseTest.runServicesUntil.
 */
package evtenia.net.mobile.chinamobile.activity.mine.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.DownloadCourseTest;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.utils.CourseDownloadManager;
import evtenia.net.mobile.chinamobile.utils.download.DownloadManager;

/** The downloads screen (job 19): a course queued while the connection is down waits paused and is resumed, then listed as downloaded, opened, and deleted with select all. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class DownloadsScreenTest {

	@Test
	public void aCourseIsPausedResumedOpenedAndDeleted() throws Exception {
		AppHost host = new AppHost();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MineLogin.login(host, "zhangsan", "pass1234");
		AppConfig.isCacheEnabled = false;
		CourseDetailActivity detail = DownloadCourseTest.open(host, 13);
		// the connection drops right after the tap: the package's first try fails and the course waits
		NetworkInfo mobile = ((ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		detail.findViewById(R.id.download_btn_rlayout1).performClick();
		host.network(null);
		MlsApplication app = (MlsApplication) detail.getApplication();
		final EnrollRepository enrolls = new EnrollRepository(app.getDatabase(), app);
		// The wait ends only when course 13 has an unfinished zip path stored and the newest queue
		// row is also STATUS_PAUSED; either one alone does not end it.
		DownloadCourseTest.runServicesUntil(host, 5000, () -> enrolls.getUnfinishedZipPath(13L) != null && status() == DownloadManager.STATUS_PAUSED);

		Activity downloads = host.start(new Intent(app, DownloadFragementActivity.class));
		host.settle(1000);
		// downloading: the waiting course is shown paused; offline its button only says so, and once the
		// connection is back a tap resumes it
		downloads.findViewById(R.id.downing_layout).performClick();
		host.settle(500);
		ListView downloading = (ListView) downloads.findViewById(R.id.downloading_listview);
		// rowOf finds the row by its title, so the test does not depend on the course's position
		// in the list; a missing title gives -1.
		View queued = downloading.getAdapter().getView(rowOf(downloading, "公文写作"), null, downloading);
		queued.findViewById(R.id.downloaded_item_download_btn).performClick();
		host.settle(200);
		// While offline the button only shows a toast: the queue row stays paused and the unzip
		// state stays 0.
		assertEquals("暂无网络，请稍后重试。", ShadowToast.getTextOfLatestToast());
		assertEquals(DownloadManager.STATUS_PAUSED, status());
		assertEquals(0, enrolls.getUnzipState(13L));
		host.network(mobile);
		// The same row view, tapped again once the connection is back, must now resume the
		// download. Its handler therefore has to check the network when tapped, not when the row
		// was bound.
		queued.findViewById(R.id.downloaded_item_download_btn).performClick();
		// The services are run until the unzip state for course 13 reaches 1.
		DownloadCourseTest.runServicesUntil(host, 40000, () -> enrolls.getUnzipState(13L) == 1);
		assertEquals(1, enrolls.getUnzipState(13L));

		downloads.findViewById(R.id.downed_layout).performClick();
		host.settle(1000);
		ListView list = (ListView) downloads.findViewById(R.id.downloaded_listview);
		int row = rowOf(list, "公文写作");
		assertTrue(row >= 0);

		// a tap opens the course from what was stored with it
		list.performItemClick(null, row, 0);
		Activity opened = host.follow(1000);
		host.settle(2000);
		assertTrue(opened instanceof CourseDetailActivity);
		String shown = AppHost.describe(opened);
		assertTrue(shown, shown.contains("第一章 公文格式"));

		downloads.findViewById(R.id.down_delete_layout).performClick();
		downloads.findViewById(R.id.down_selected_all).performClick();
		// After select all, the delete button's label must carry the adapter's full count, for
		// example "删除(1)" when one course is listed.
		assertEquals("删除(" + list.getAdapter().getCount() + ")",
				((android.widget.TextView) downloads.findViewById(R.id.down_deletes_txt)).getText().toString());
		downloads.findViewById(R.id.down_deletes).performClick();
		host.settle(2000);
		// Deleting must empty the downloaded list and clear the finished mark for course 13 in
		// EnrollRepository.
		assertEquals(0, list.getAdapter().getCount());
		assertFalse(enrolls.isFinished(13L));
	}

	@Test
	public void theDownloadingListStillHearsTheQueueAfterTheUserLeavesTwice() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		Activity downloads = host.start(new Intent(RuntimeEnvironment.getApplication(), DownloadFragementActivity.class));
		downloads.findViewById(R.id.downing_layout).performClick();
		host.settle(500);
		// The leave and comeBack pair runs twice before the broadcast, so the list must still be
		// listening after repeated round trips away from the screen.
		host.leave();
		host.comeBack();
		host.leave();
		host.comeBack();
		DownloadingListAdapter adapter = (DownloadingListAdapter) ((ListView) downloads.findViewById(R.id.downloading_listview)).getAdapter();
		// failureVisible is set to true by hand, so it can only read false afterwards if the
		// downloadFail broadcast reached the adapter.
		adapter.failureVisible = true;
		downloads.sendBroadcast(new Intent("downloadFail"));
		host.settle(200);
		assertFalse(adapter.failureVisible);
	}

	/** The status of the newest download in the app's queue. */
	private static int status() {
		// The query lists the app's downloads, and the loop keeps the status of the last row it
		// reads, which the test treats as the newest. An empty queue returns -1.
		Cursor c = CourseDownloadManager.getInstance(null).getDownloadQueue().query(new DownloadManager.DownloadQuery());
		int status = -1;
		while (c.moveToNext()) {
			status = c.getInt(c.getColumnIndexOrThrow("status"));
		}
		c.close();
		return status;
	}

	/**
	 * Builds each row through the adapter and returns the first index whose texts contain the
	 * title, or -1 when no row does.
	 */
	private static int rowOf(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (AppHost.texts(list.getAdapter().getView(i, null, list)).contains(title)) {
				return i;
			}
		}
		return -1;
	}
}
