package evtenia.net.mobile.chinamobile.activity.mine;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.proto.mobile.core.request.CourseRequestProtos.CourseRequest;

/** The old footprints screen (started by the host as the old Mine screen starts it) lists the courses the user opened. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class MyFootprintsTest {

	@Test
	public void listsTheCoursesOpened() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "chenqi", "pass7777");
		HttpRequest2 open = new HttpRequest2(AppConfig.newCourseDetailUrl, null);
		open.setBody(CourseRequest.newBuilder().setCourseId(5).build().toByteArray());
		open.send();
		MyFootprintsActivity screen = Robolectric.buildActivity(MyFootprintsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyFootprintsActivity.class)).setup().get();
		host.settle(2000);
		List<String> shown = AppHost.texts(screen.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("网络基础") && shown.contains("学习中"));
	}
}
