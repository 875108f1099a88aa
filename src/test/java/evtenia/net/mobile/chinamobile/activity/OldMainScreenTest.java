/*
 * Drives the four-tab main screen under Robolectric through AppHost. After a login, the tests
 * start MobileMainActivity with the Intent the login would send and check what each tab shows.
 * They also check that offline study records are uploaded and cleared, and that a ver extra leads
 * to an install Intent for the downloaded APK. One test builds the tab host alone in a plain
 * Activity to check that switching tabs attaches a slide animation that differs by direction.
 * host.settle gives background loads time to finish before each assertion.
 */
package evtenia.net.mobile.chinamobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.animation.Animation;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.database.CstPerformanceDao;
import evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper;
import evtenia.net.mobile.chinamobile.model.learning.PerformanceRecord;
import evtenia.net.mobile.chinamobile.model.version.ChapterInfo;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.RealTabHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** The old four-tab main screen (job 22.1), started by the host with the Intent the login would give it. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class OldMainScreenTest {

	/**
	 * Starts the Intent through a new AppHost, separate from the one the test logged in with.
	 */
	private static Activity start(Intent intent) throws Exception {
		return new AppHost().start(intent);
	}

	/** The texts of every list row the screen holds, as scrolling shows them. */
	private static List<String> rows(android.view.View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof ListView) {
			ListAdapter a = ((ListView) view).getAdapter();
			// Asks the adapter for every row, not only those the ListView has laid out, so rows
			// below the fold count too.
			for (int i = 0; a != null && i < a.getCount(); i++) {
				out.addAll(AppHost.texts(a.getView(i, null, (ListView) view)));
			}
		} else if (view instanceof android.view.ViewGroup) {
			// Other groups are searched depth-first so a list nested anywhere under the decor view
			// is found; views outside lists add nothing.
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				out.addAll(rows(((android.view.ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	@Test
	public void tabsOpenWithTheServersData() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		host.settle(2000);
		Application app = RuntimeEnvironment.getApplication();
		Activity main = start(new Intent(app, MobileMainActivity.class));
		host.settle(3000);
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		// The shadow exposes the activity behind the selected tab, whose window holds that tab's
		// content.
		RealTabHost shown = (RealTabHost) Shadow.extract(tabs);
		// Index 2 and index 3, used below, are the third and fourth of these tabs.
		assertEquals(4, tabs.getTabWidget().getChildCount());
		// learning: the server's courses, each with its title, date and count
		List<String> learn = rows(shown.currentActivity().getWindow().getDecorView());
		// The failure message prints every row, so a miss shows what the tab actually held.
		assertTrue(learn.toString(), learn.contains("Java 编程入门") && learn.contains("210"));
		tabs.setCurrentTab(2);
		host.settle(3000);
		assertTrue(rows(shown.currentActivity().getWindow().getDecorView()).contains("技术骨干提升班"));
		tabs.setCurrentTab(3);
		host.settle(1000);
		assertTrue(AppHost.texts(shown.currentActivity().getWindow().getDecorView()).contains("张三"));
	}

	/** The main screen's tab host slides the tab it switches to in, from the side the switch goes to. */
	@Test
	public void aTabSwitchSlidesTheNewTabIn() throws Exception {
		final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		screen.setContentView(R.layout.main_mobile);
		CustomTabHost tabs = (CustomTabHost) screen.findViewById(android.R.id.tabhost);
		tabs.setup();
		for (String tag : new String[] { "learn", "info", "classes", "mine" }) {
			tabs.addTab(tabs.newTabSpec(tag).setIndicator(new TextView(screen)).setContent(t -> new TextView(screen)));
		}
		tabs.setCurrentTab(1);
		// Going from 0 to 1 and then back to 0 checks that the two directions attach different
		// Animation objects.
		Animation forward = tabs.getCurrentView().getAnimation();
		assertNotNull(forward);
		tabs.setCurrentTab(0);
		assertNotNull(tabs.getCurrentView().getAnimation());
		assertNotSame(forward, tabs.getCurrentView().getAnimation());
	}

	@Test
	public void offlineStudyRecordsAreUploadedOnStart() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		host.settle(2000);
		MlsApplication app = (MlsApplication) RuntimeEnvironment.getApplication();
		CstPerformanceDao offline = new CstPerformanceDao(DownloadDatabaseHelper.getInstance(app), app);
		// Clearing first means hasAnyPerformance at the end reflects only whether this one record
		// was uploaded.
		offline.clearAll();
		// what the player keeps when the network is gone: a chapter of a course studied for 90 s
		PerformanceRecord record = new PerformanceRecord();
		record.setCourseId(9922);
		record.setChapterId(1);
		record.setTime(90);
		record.setTimestamp(45);
		offline.savePerformance(record);

		start(new Intent(app, MobileMainActivity.class));
		host.settle(3000);
		assertEquals("离线学习记录上传成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(offline.hasAnyPerformance());
	}

	@Test
	public void versionUpdateDownloadsAndInstallsTheApk() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		host.settle(2000);
		Application app = RuntimeEnvironment.getApplication();
		// the version the login hands on: its APK's place as id, its name, its code as title
		ChapterInfo ver = new ChapterInfo();
		ver.setId("/apk/2.0.0.apk");
		ver.setName("2.0.0");
		ver.setPath("2.0.0");
		ver.setTitle("2");
		// FileUtils.makeDirs makes the folder relative to the working directory, which is / on a device
		new java.io.File(android.os.Environment.getExternalStorageDirectory(), "ChinaMobileLearning/vertemp").mkdirs();
		Activity main = start(new Intent(app, MobileMainActivity.class).putExtra("ver", ver));
		host.settle(500);
		android.app.Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(AppHost.texts(ask.getWindow().getDecorView()).contains("2.0.0"));
		ask.findViewById(R.id.yes).performClick();
		host.settle(3000);
		// getNextStartedActivity hands back started Intents in order, so the install must be the
		// first activity this screen started.
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The APK is saved under the version name in the folder made above.
		assertTrue(install.getData().getPath().endsWith("/ChinaMobileLearning/vertemp/2.0.0.apk"));
	}
}
