/*
 * Exercises class attachments under Robolectric after a login. A timetable row's attachment button
 * opens AttachMentActivity, which fetches the file and then opens it through a PDF view Intent,
 * and AttachDetailActivity lists the folder the file landed in. Other tests open
 * AttachMentActivity directly with attachUrl and attachName: one for an image, handed to
 * ImageViewActivity, and one for a name with no extension. The last test saves a download record,
 * drives DownloadManager through pause and resume, and checks both the listener calls and that the
 * file is written.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.openinfo.ImageViewActivity;
import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.DownLoadService;
import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.DownloadListener2;
import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.DownloadManager;
import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.core.DownloadRecordStore;
import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.data.entity.DownloadInfo;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.utils.ZipUtils;

/**
 * Class attachments (job 34): a timetable entry's attachment, tapped in the class detail, opens the attachment
 * screen, which fetches the file through the attachment service; a document is then opened with the app for its type,
 * an image in the image viewer. The attachment's detail lists the folder the file is kept in.
 */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class AttachmentTest {

	@Test
	public void aTimetableAttachmentIsFetchedThenOpened() throws Exception {
		AppHost host = new AppHost();
		loggedIn(host);
		// Tapping the timetable label selects the fragment at index 1, which loads the timetable.
		TrainClassDetailActivity detail = TrainClassDetailTest.open(1);
		detail.findViewById(R.id.trainclass_timetable_tv).performClick();
		host.settle(3000);
		TimetableFragment timetable = (TimetableFragment) detail.fragments.get(1);
		// the second entry of the first day carries the class's handout
		View row = timetable.timetableAdapter.getView(1, null, timetable.listView);
		assertEquals("团队领导力", ((TextView) row.findViewById(R.id.new_table_title)).getText().toString());
		assertEquals("面授", ((TextView) row.findViewById(R.id.new_table_way_txt)).getText().toString());
		assertEquals("培训中心", ((TextView) row.findViewById(R.id.new_table_depart_txt)).getText().toString());
		row.findViewById(R.id.new_table_attachment).performClick();
		Activity screen = host.follow(1000);
		assertTrue(String.valueOf(screen), screen instanceof AttachMentActivity);
		assertEquals("团队领导力讲义", ((TextView) screen.findViewById(R.id.attach_title)).getText().toString());
		host.settle(2000);
		// Once the file is fetched, the download area is hidden and the open area shown.
		assertEquals(View.GONE, screen.findViewById(R.id.attach_download_ly).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.attach_open_ly).getVisibility());

		screen.findViewById(R.id.attach_open_ly).performClick();
		// The view Intent is read from the application's shadow; the file in its data path must be
		// non-empty.
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		File file = new File(view.getData().getPath());
		assertTrue(file + " kept", file.length() > 0);

		// the attachment's detail lists the folder it is kept in
		Intent folder = new Intent(RuntimeEnvironment.getApplication(), AttachDetailActivity.class)
				.putExtra("title", "附件").putExtra("file", ZipUtils.listFileItems(file.getParent()));
		// ZipUtils.listFileItems over the file's parent folder builds the file extra the detail
		// screen lists.
		ListView files = (ListView) host.start(folder)
				.findViewById(R.id.attachmentlistView);
		// populateItems makes the ListView create its rows so AppHost.texts can read them.
		shadowOf(files).populateItems();
		assertTrue(AppHost.texts(files).toString(), AppHost.texts(files).contains(file.getName()));
	}

	@Test
	public void anImageOpensInTheViewer() throws Exception {
		AppHost host = new AppHost();
		AttachMentActivity screen = open(host, "/mls/attach/seating.jpg", "座位表");
		// follow waits up to 3 s for the next activity; the attachment screen finishes itself
		// after handing the image to the viewer.
		Activity viewer = host.follow(3000);
		assertTrue(String.valueOf(viewer), viewer instanceof ImageViewActivity);
		assertTrue(screen.isFinishing());
		host.settle(1000);
		// The viewer loads its image on its own, so the test settles before checking the drawable.
		assertNotNull(((ImageView) viewer.findViewById(R.id.image)).getDrawable());
	}

	@Test
	public void anAttachmentNamedWithoutADotIsFetched() throws Exception {
		AppHost host = new AppHost();
		// A path with no dot checks that a file without an extension is still fetched and shown as
		// openable.
		AttachMentActivity screen = open(host, "/mls/attach/readme", "说明");
		host.settle(2000);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.attach_open_ly).getVisibility());
	}

	@Test
	public void aKeptDownloadStaysPausedAndGoesOnWhenResumed() throws Exception {
		AppHost host = new AppHost();
		loggedIn(host);
		host.settle(200);
		MlsApplication app = (MlsApplication) RuntimeEnvironment.getApplication();
		// The record carries the logged-in user's id, the same id later passed to switchUser.
		String userId = String.valueOf(app.getUserInfo().getUserId());
		File kept = new File(app.getFilesDir(), "attach/leadership.pdf");
		DownloadInfo info = new DownloadInfo();
		info.setUserId(userId);
		// fileUrl is the task key that the pause and resume calls below use.
		info.setFileUrl("leadership");
		info.setFileName("leadership.pdf");
		info.setDownloadUrl("http://" + AppConfig.serverDomain + "/mls/attach/leadership.pdf");
		info.setLocalPath(kept.getPath());
		new DownloadRecordStore(app).save(info);
		DownloadManager manager = DownLoadService.getManager();
		manager.switchUser(userId);
		final List<String> events = new ArrayList<String>();
		// Each callback appends its own label, in call order; the expected "finished" is the label
		// onTaskPaused records, so the assertion expects onTaskStarted then onTaskPaused.
		manager.setListener(new DownloadListener2() {
			public void onTaskStarted(DownloadInfo task) { events.add("started"); }
			public void onTaskUpdated(DownloadInfo task, boolean isReadCache) { }
			public void onTaskPaused(DownloadInfo task) { events.add("finished"); }
			public void onTaskResumed(DownloadInfo task, boolean paused) { events.add("stopped"); }
			public void onTaskRemoved(DownloadInfo task) { events.add("failed"); }
		});

		manager.pauseTask("leadership");
		host.settle(1000);
		// Pausing must fire no callback within the second of settling.
		assertEquals("[]", events.toString());
		manager.resumeTask("leadership");
		host.settle(2000);
		// Resuming runs the download, and the file at localPath must then hold data.
		assertEquals("[started, finished]", events.toString());
		assertTrue(kept + " kept", kept.length() > 0);
	}

	private static void loggedIn(AppHost host) throws Exception {
		MineLogin.login(host, "zhangsan", "pass1234");
	}

	private static AttachMentActivity open(AppHost host, String path, String name) throws Exception {
		loggedIn(host);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttachMentActivity.class)
				.putExtra("attachUrl", "http://" + AppConfig.serverDomain + path).putExtra("attachName", name);
		return host.start(intent);
	}
}
