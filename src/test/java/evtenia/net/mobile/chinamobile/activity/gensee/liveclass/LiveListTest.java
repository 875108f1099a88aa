package evtenia.net.mobile.chinamobile.activity.gensee.liveclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.RealTabHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Live classes (job 36): in a screen tall enough for all of Mine's grid, Mine's "我的直播" opens the list of the server's lives, each with its state. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class, qualifiers = "h1600dp")
public class LiveListTest {

	/** The texts of each row of the live list, the rows below the screen's bottom too. */
	public static List<List<String>> rows(LiveClassActivity screen) {
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int i = 0; i < adapter(screen).getCount(); i++) {
			rows.add(AppHost.texts(adapter(screen).getView(i, null, null)));
		}
		return rows;
	}

	/** The list's own adapter (the list view wraps it with its header and footer). */
	public static ListAdapter adapter(LiveClassActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.gensee_live_tab_listview);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Logs in, opens the Mine tab and taps "我的直播" in its grid. */
	public static LiveClassActivity open(AppHost host, String name, String password) throws Exception {
		Activity main = MineLogin.login(host, name, password);
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		tabs.getTabWidget().getChildAt(2).performClick();
		Activity mine = ((RealTabHost) shadowOf(tabs)).currentActivity();
		host.settle(1000);
		GridView grid = (GridView) mine.findViewById(R.id.dragGridView);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if ("我的直播".equals(((TextView) grid.getChildAt(i).findViewById(R.id.item_text)).getText().toString())) {
				grid.performItemClick(grid.getChildAt(i), i, i);
			}
		}
		LiveClassActivity screen = (LiveClassActivity) host.follow(2000);
		host.settle(3000);
		return screen;
	}

	@Test
	public void myLivesShowsTheServersLives() throws Exception {
		LiveClassActivity screen = open(new AppHost(), "zhangsan", "pass1234");
		List<List<String>> rows = rows(screen);
		assertEquals(4, rows.size());
		// the title, the teacher, the sign-up state (none for a live that needs none) and the live's state
		assertEquals(Arrays.asList("直播：领导力公开课", "刘老师", "未报名", "直播预告", "2026-12-20 19:00:00"), rows.get(0));
		assertEquals(Arrays.asList("直播：Java 答疑", "赵老师", "正在直播", "2026-12-16 20:00:00"), rows.get(1));
		assertEquals(Arrays.asList("回看：网络安全基础", "卫老师", "直播回顾", "2026-11-01 19:00:00"), rows.get(2));
		assertTrue(rows.get(3).toString(), rows.get(3).contains("即将开始"));
	}
}
