package evtenia.net.mobile.chinamobile.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.Arrays;
import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.RealTabHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Home page (job 8): after logging in, the 首页 tab shows the server's banners, icons, sections and guess-you-like. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class HomePageTest {

	/** Logs zhangsan in from the app's start and returns the home tab's screen. */
	static HomePageActivity loggedInHome(AppHost host) throws Exception {
		Activity screen = host.launch();
		while (screen.findViewById(R.id.loginSubmitBtn) == null) {
			screen = host.follow(8000);
		}
		((EditText) screen.findViewById(R.id.loginNameEdit)).setText("zhangsan");
		((EditText) screen.findViewById(R.id.loginpwdEdit)).setText("pass1234");
		screen.findViewById(R.id.loginSubmitBtn).performClick();
		while (!(screen instanceof MainActivity)) {
			screen = host.follow(8000);
		}
		host.settle(3000);
		TabHost tabs = (TabHost) screen.findViewById(android.R.id.tabhost);
		return (HomePageActivity) ((RealTabHost) Shadow.extract(tabs)).currentActivity();
	}

	@Test
	public void showsTheServersHomePage() throws Exception {
		AppHost host = new AppHost();
		HomePageActivity home = loggedInHome(host);
		List<String> texts = AppHost.texts(home.getWindow().getDecorView());
		// the rows below the screen's bottom, as scrolling shows them
		for (int i = 0; i < home.listAdapter.getCount(); i++) {
			texts.addAll(AppHost.texts(home.listAdapter.getView(i, null, home.listView)));
		}
		System.out.println(texts);
		// the icon row, a course section, a news section, a zone section and guess-you-like
		assertTrue(texts.containsAll(Arrays.asList("全部课程", "专区", "和阅读", "资讯", "推荐课程", "数据库设计", "最新资讯",
				"热门专区", "技术专区", "猜你喜欢", "Java 编程入门")));
		assertEquals(3, home.firstBannerList.size());
		assertEquals(3, home.pageClickList.size());
	}
}
