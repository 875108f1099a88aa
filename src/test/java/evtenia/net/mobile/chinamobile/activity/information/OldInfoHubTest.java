package evtenia.net.mobile.chinamobile.activity.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.FragmentListPagerAdapter;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** The old news hub, which the host starts: its newest tab lists the news and opens one; the sort tab lists the news sorts, and a sort lists only its own news. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class OldInfoHubTest {

	/** Taps the row that shows the text. */
	private static boolean tap(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
			for (View row = view; row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
				if (row.hasOnClickListeners()) {
					return row.performClick();
				}
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (tap(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void newsAreListedAndASortListsItsOwn() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		InforFragmentActivity hub = host.start(new Intent(RuntimeEnvironment.getApplication(), InforFragmentActivity.class));
		host.settle(3000);
		// the newest tab, then the sort tab, swiped to (the tabs have no labels yet)
		ViewPager pager = (ViewPager) hub.findViewById(R.id.viewPager_vp);
		View newest = ((FragmentListPagerAdapter) pager.getAdapter()).getItem(0).getView();
		assertTrue(AppHost.texts(newest).contains("公司年度培训计划发布"));
		tap(newest, "公司年度培训计划发布");
		Activity article = host.follow(3000);
		assertEquals(InformationDetailWebActivity.class, article.getClass());

		pager.setCurrentItem(2);
		host.settle(3000);
		ListView sorts = (ListView) hub.findViewById(R.id.sortlistView);
		int row = sorts.getChildCount() - 1;
		while (row >= 0 && !AppHost.texts(sorts.getChildAt(row)).contains("技术资讯")) {
			row--;
		}
		assertTrue(AppHost.texts(sorts).toString(), row >= 0);
		sorts.performItemClick(sorts.getChildAt(row), row, row);
		Activity sort = host.follow(3000);
		host.settle(3000);
		List<String> shown = AppHost.texts(sort.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("技术沙龙：云原生实践"));
		assertFalse(shown.toString(), shown.contains("公司年度培训计划发布"));
	}
}
