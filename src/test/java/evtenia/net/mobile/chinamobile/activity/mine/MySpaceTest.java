/*
 * Exercises MySpaceActivity in three states. Logged in, offline study records are counted on a
 * badge and uploaded by a tap. Opened with no network and no kept user, the screen must still lay
 * out. Once finished, NetBroadcastReceiver's listeners and the application's registered receivers
 * must have let go of it. Offline records are set up directly through CstPerformanceDao on the
 * DownloadDatabaseHelper database, the store the screen counts and uploads.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.database.CstPerformanceDao;
import evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.learning.PerformanceRecord;
import evtenia.net.mobile.chinamobile.utils.NetBroadcastReceiver;

/** The old Mine screen (started by the host as the old main screen starts it): the user, the count of offline study records, and their upload. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class MySpaceTest {

	@Test
	public void showsTheUserAndUploadsOfflineRecords() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "lisi", "lisi5678");
		MlsApplication app = (MlsApplication) RuntimeEnvironment.getApplication();
		CstPerformanceDao records = new CstPerformanceDao(DownloadDatabaseHelper.getInstance(app), app);
		// Clearing first makes the count start at zero whatever an earlier run left, so the first
		// upload tap has nothing to send.
		records.clearAll();
		MySpaceActivity screen = host.start(new Intent(app, MySpaceActivity.class));
		List<String> shown = AppHost.texts(screen.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("李四"));
		screen.findViewById(R.id.upload_record_lyt).performClick();
		host.settle(200);
		// With no records, the tap only shows a toast, which is read after a short settle.
		assertEquals("没有离线进度", ShadowToast.getTextOfLatestToast());

		// a chapter studied offline, as the player keeps it
		PerformanceRecord studied = new PerformanceRecord();
		// One record for course 1, chapter 1 with a time of 120 is stored, so the badge of a newly
		// opened screen is expected to read 1.
		studied.setCourseId(1);
		studied.setChapterId(1L);
		studied.setTime(120);
		records.savePerformance(studied);
		// A new screen is started so that its count, taken as it opens, includes the record just
		// saved.
		screen = host.start(new Intent(app, MySpaceActivity.class));
		assertEquals(android.view.View.VISIBLE, screen.badgeView.getVisibility());
		assertEquals("1", screen.badgeView.getText().toString());

		screen.findViewById(R.id.upload_record_lyt).performClick();
		// The upload goes to the server, so the settle is longer. Afterwards the store must be
		// empty and the badge gone, so a success updates both.
		host.settle(3000);
		assertEquals("上传离线进度成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, records.countPerformanceInRange());
		assertEquals(android.view.View.GONE, screen.badgeView.getVisibility());
	}

	/** Opened offline before any user is kept on the phone, the screen shows (empty user fields). */
	@Test
	public void opensOfflineWithNoKeptUser() throws Exception {
		AppHost host = new AppHost();
		// network(null) removes the active connection before the screen starts, and no login runs
		// first, so no user has been kept.
		host.network(null);
		MySpaceActivity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), MySpaceActivity.class));
		List<String> shown = AppHost.texts(screen.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("我的下载"));
	}

	/** Closed, the screen is no longer told of connection changes: its listener and receiver are let go. */
	@Test
	public void closingLetsGoOfTheScreen() throws Exception {
		AppHost host = new AppHost();
		MySpaceActivity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), MySpaceActivity.class));
		screen.finish();
		// Settling after finish lets the teardown callbacks run before the listener and receiver
		// checks.
		host.settle(200);
		assertFalse(NetBroadcastReceiver.listeners.contains(screen));
		// Each receiver still registered with the application is compared by identity with the
		// screen's networkReceiver, and any match fails the test.
		for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertNotSame(screen.networkReceiver, registered.getBroadcastReceiver());
		}
	}
}
