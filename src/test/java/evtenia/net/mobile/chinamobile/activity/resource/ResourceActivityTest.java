package evtenia.net.mobile.chinamobile.activity.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.Arrays;
import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.activity.homepage.HomePageTest;
import evtenia.net.mobile.chinamobile.activity.learn.LearnClassifyingActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.RealTabHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Discover (job 11): the 发现 tab shows the parent categories with their children; a category opens its courses. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class ResourceActivityTest {

	@Test
	public void showsCategoriesAndOneOpensItsCourses() throws Exception {
		AppHost host = new AppHost();
		HomePageTest.loggedInHome(host);
		TabHost tabs = (TabHost) host.current().findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(1);
		host.settle(3000);
		Activity discover = ((RealTabHost) Shadow.extract(tabs)).currentActivity();
		List<String> texts = AppHost.texts(discover.getWindow().getDecorView());
		assertTrue(texts.containsAll(Arrays.asList("管理技能", "领导力", "沟通技巧", "专业技术", "软件开发", "网络技术")));
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		click(discover.getWindow().getDecorView(), "专业技术");
		Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LearnClassifyingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("classfyingId"));
	}

	/** Whichever of the two runs second finds the categories saved by the first and shows them from there. */
	@Test
	public void showsTheSavedCategoriesAgain() throws Exception {
		showsCategoriesAndOneOpensItsCourses();
	}

	/** Taps the view showing the text, or the nearest of its parents that listens for taps. */
	private static void click(View root, String text) {
		View v = find(root, text);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	private static View find(View v, String text) {
		if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
