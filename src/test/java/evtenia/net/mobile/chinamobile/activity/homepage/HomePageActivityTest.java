package evtenia.net.mobile.chinamobile.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Home page (job 8): after login the home tab shows the server's sections and its banner carousel. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class HomePageActivityTest {

	@Test
	public void homeTabShowsTheServersSectionsAndBanners() throws Exception {
		AppHost host = new AppHost();
		host.launch();
		Activity login = host.follow(8000);
		((EditText) login.findViewById(R.id.loginNameEdit)).setText("zhangsan");
		((EditText) login.findViewById(R.id.loginpwdEdit)).setText("pass1234");
		login.findViewById(R.id.loginSubmitBtn).performClick();
		Activity main = host.follow(8000);
		host.settle(4000);

		List<String> shown = AppHost.texts(main.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("推荐课程") && shown.contains("热门专区"));
		HomePageActivity home = (HomePageActivity) ((MainActivity) main).getLocalActivityManager().getActivity("首页");
		assertEquals(3, home.pageClickList.size());
	}
}
