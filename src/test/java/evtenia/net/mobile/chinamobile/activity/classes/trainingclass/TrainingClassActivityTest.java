/*
 * Tests the training class screen's two tabs. openTab is shared by the tests and by enrol: it sets
 * the server domain from a system property, starts the screen, taps the sign-up tab and returns
 * fragment 1 once its list has a height. enrol is public so that other tests can reach the enrol
 * screen from a chosen row. The search test drives the my-class fragment's search callbacks
 * directly and checks that the second of two overlapping searches decides what the list shows.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainingclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Training classes (job 34): the open-class tab lists the classes the server still enrols. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class, qualifiers = "w360dp-h640dp")
public class TrainingClassActivityTest {

	@Test
	public void openClassTabListsTheEnrollingClasses() throws Exception {
		BestNewFragment openTab = openTab();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < openTab.adapter.getCount(); i++) {
			View row = openTab.adapter.getView(i, null, openTab.listView);
			names.add(((TextView) row.findViewById(R.id.subjectTitle_tv)).getText().toString());
		}
		// The names are compared through the list's toString, so both order and count matter:
		// exactly these two classes, in this order.
		assertEquals("[2026 新任经理培训班, 技术骨干提升班]", names.toString());
	}

	/** On the my-class tab the user searches, and searches again before the first answer: the second search is sent and its result is what the list shows. */
	@Test
	public void aSearchDuringAnotherShowsItsResult() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "lisi", "lisi5678");
		TrainingClassActivity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), TrainingClassActivity.class));
		host.settle(3000);
		TrainingClassListFragment mine = (TrainingClassListFragment) screen.fragments.get(0);
		// onCancel runs first and the host settles, so the first search starts with nothing
		// loading.
		mine.onCancel();
		host.settle(500);
		mine.onMessage("技术");
		// The first search is still loading when the second one is typed; this overlap is the case
		// under test.
		assertTrue(mine.isLoading());
		mine.onMessage("经理");
		host.settle(3000);
		// The loading toast must not be the last one shown, so the second search was not turned
		// away as busy.
		assertNotEquals("正在读取数据请稍等...", ShadowToast.getTextOfLatestToast());
		assertEquals(1, mine.adapter.getCount());
		assertTrue(AppHost.texts(mine.adapter.getView(0, null, mine.listView)).contains("2026 新任经理培训班"));
		// The retry text must not appear in the error view, meaning the first search's answer did
		// not leave the list showing a failure.
		assertFalse(AppHost.texts(mine.errorView).contains("加载失败，点击重试"));
	}

	/** The user taps "我要报名" on a row of the open-class tab; returns the screen it opens. */
	public static Activity enrol(AppHost host, int row) throws Exception {
		BestNewFragment openTab = openTab();
		// The row view is built from the adapter, and its enrol button carries the click handler
		// that starts the enrol screen.
		TextView button = (TextView) openTab.adapter.getView(row, null, openTab.listView).findViewById(R.id.enroll_btn);
		assertEquals("我要报名", button.getText().toString());
		button.performClick();
		return host.follow(1000);
	}

	private static BestNewFragment openTab() throws Exception {
		// The domain comes from the mls.serverDomain system property and is set before the screen
		// starts, so its requests go to the server given to the test run.
		AppConfig.setServerDomain(System.getProperty("mls.serverDomain"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainingClassActivity.class);
		TrainingClassActivity screen = new AppHost().start(intent);
		new AppHost().settle(3000);
		AppHost.tap(screen.findViewById(R.id.sign_up_textview));
		new AppHost().settle(500);
		BestNewFragment openTab = (BestNewFragment) screen.fragments.get(1);
		// A height above zero shows that the list has been laid out; the class's size qualifier
		// gives it a screen to fill.
		assertTrue(openTab.listView.getHeight() > 0);
		return openTab;
	}
}
