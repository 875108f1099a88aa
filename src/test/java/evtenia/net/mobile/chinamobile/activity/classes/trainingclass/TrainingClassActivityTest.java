package evtenia.net.mobile.chinamobile.activity.classes.trainingclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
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
		assertEquals("[2026 新任经理培训班, 技术骨干提升班]", names.toString());
	}

	/** The user taps "我要报名" on a row of the open-class tab; returns the screen it opens. */
	public static Activity enrol(AppHost host, int row) throws Exception {
		BestNewFragment openTab = openTab();
		TextView button = (TextView) openTab.adapter.getView(row, null, openTab.listView).findViewById(R.id.enroll_btn);
		assertEquals("我要报名", button.getText().toString());
		button.performClick();
		return host.follow(1000);
	}

	private static BestNewFragment openTab() throws Exception {
		AppConfig.setServerDomain(System.getProperty("mls.serverDomain"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainingClassActivity.class);
		TrainingClassActivity screen = new AppHost().start(intent);
		new AppHost().settle(3000);
		AppHost.tap(screen.findViewById(R.id.sign_up_textview));
		new AppHost().settle(500);
		BestNewFragment openTab = (BestNewFragment) screen.fragments.get(1);
		assertTrue(openTab.listView.getHeight() > 0);
		return openTab;
	}
}
