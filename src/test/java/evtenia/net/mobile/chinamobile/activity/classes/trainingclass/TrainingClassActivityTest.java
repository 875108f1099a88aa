package evtenia.net.mobile.chinamobile.activity.classes.trainingclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.course.CourseInfo;

/** Training classes (job 34): the open-class tab lists the classes the server still enrols. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class, qualifiers = "w360dp-h640dp")
public class TrainingClassActivityTest {

	@Test
	public void openClassTabListsTheEnrollingClasses() throws Exception {
		AppConfig.setServerDomain(System.getProperty("mls.serverDomain"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainingClassActivity.class);
		TrainingClassActivity screen = Robolectric.buildActivity(TrainingClassActivity.class, intent).setup().get();
		new AppHost().settle(3000);

		AppHost.tap(screen.findViewById(R.id.sign_up_textview));
		new AppHost().settle(500);
		BestNewFragment openTab = (BestNewFragment) screen.fragments.get(1);
		assertTrue(openTab.listView.getHeight() > 0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < openTab.adapter.getCount(); i++) {
			names.add(((CourseInfo) openTab.adapter.getItem(i)).getName());
		}
		assertEquals("[2026 新任经理培训班, 技术骨干提升班]", names.toString());
	}
}
