/*
 * Drives the discover tab of a logged-in home screen through AppHost and checks what it shows and
 * which screen each tap starts. discover logs in, switches the TabHost to its second tab and
 * returns the Activity hosted there. The tests find views by their exact text. click taps the
 * nearest ancestor with a click listener, and tapTile fires the enclosing grid's item click. Each
 * test then reads the started Intent from the application's shadow. The last two tests keep one
 * AppHost and start ResourceActivity again, checking what it does with the copy kept in its static
 * prefs field.
 */
package evtenia.net.mobile.chinamobile.activity.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.activity.homepage.HomePageTest;
import evtenia.net.mobile.chinamobile.activity.learn.LearnClassifyingActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.RealTabHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.course.Course;

/** Discover (job 11): the 发现 tab shows the parent categories with their children; a category opens its courses. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class ResourceActivityTest {

	/** Logs in and opens the 发现 tab. */
	private static Activity discover(AppHost host) throws Exception {
		HomePageTest.loggedInHome(host);
		TabHost tabs = (TabHost) host.current().findViewById(android.R.id.tabhost);
		// Index 1 is the second tab; settle then runs the main looper for up to 3 seconds so the
		// tab's Activity can load its categories before they are read.
		tabs.setCurrentTab(1);
		host.settle(3000);
		// The TabHost's shadow is a RealTabHost, which hands back the Activity behind the tab now
		// shown.
		return ((RealTabHost) Shadow.extract(tabs)).currentActivity();
	}

	/**
	 * The texts the discover screen must show; containsAll ignores their order and any other texts
	 * on screen.
	 */
	private static final List<String> CATEGORIES = Arrays.asList("管理技能", "领导力", "沟通技巧", "专业技术", "软件开发", "网络技术");

	@Test
	public void showsCategoriesAndOneOpensItsCourses() throws Exception {
		Activity discover = discover(new AppHost());
		assertTrue(AppHost.texts(discover.getWindow().getDecorView()).containsAll(CATEGORIES));
		// Drops starts queued during login, so getNextStartedActivity below returns the one this
		// tap starts.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		click(discover.getWindow().getDecorView(), "专业技术");
		Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LearnClassifyingActivity.class.getName(), next.getComponent().getClassName());
		// The extra is read under the key spelled "classfyingId", and its value is compared as a
		// string.
		assertEquals("2", next.getStringExtra("classfyingId"));
		// a child category's tile opens its courses
		assertEquals("5", tapTile(discover, "软件开发").getStringExtra("classfyingId"));
		// the first banner (a course), turned to and tapped, opens the course
		ViewPager banners = ((ResourceActivity) discover).bannerView.getViewPager();
		// Passing false jumps without a scroll animation; layOut then places the pager's children,
		// so the child whose left edge equals scrollX is the page in view, and only that one is
		// clicked.
		banners.setCurrentItem(0, false);
		AppHost.layOut(banners, banners.getWidth(), banners.getHeight());
		for (int i = 0; i < banners.getChildCount(); i++) {
			if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
				banners.getChildAt(i).performClick();
			}
		}
		// The banner's click carries the Course as a Serializable extra under "currentCourse".
		Course course = (Course) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getSerializableExtra("currentCourse");
		assertEquals(Long.valueOf(4), course.getCourseId());
	}

	/** Taps the grid tile showing the text and returns the screen it starts. */
	private static Intent tapTile(Activity screen, String text) {
		View tile = find(screen.getWindow().getDecorView(), text);
		// Climbs from the text view to the item view the grid holds directly, because
		// getPositionForView needs that view; the text must lie inside an AdapterView item.
		while (!(tile.getParent() instanceof AdapterView)) {
			tile = (View) tile.getParent();
		}
		AdapterView<?> grid = (AdapterView<?>) tile.getParent();
		// The row id passed is 0; the grid's listener gets the tile's position from
		// getPositionForView.
		grid.performItemClick(tile, grid.getPositionForView(tile), 0);
		Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LearnClassifyingActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Opened again, the categories come from the saved copy, with no request (the copy's time stays). */
	@Test
	public void reopenedShowsTheSavedCategories() throws Exception {
		AppHost host = new AppHost();
		discover(host);
		// prefs is a static field of ResourceActivity, read reflectively; after the first visit,
		// "resourceBaseTime" must hold a non-empty value.
		SharedPreferences prefs = ReflectionHelpers.getStaticField(ResourceActivity.class, "prefs");
		String saved = prefs.getString("resourceBaseTime", "");
		assertNotEquals("", saved);
		// Started on the same host, directly rather than through the tabs, so the prefs from the
		// first visit are still in place.
		Activity again = host.start(new Intent(RuntimeEnvironment.getApplication(), ResourceActivity.class));
		host.settle(1000);
		assertTrue(AppHost.texts(again.getWindow().getDecorView()).containsAll(CATEGORIES));
		assertEquals(saved, prefs.getString("resourceBaseTime", ""));
		assertEquals("6", tapTile(again, "网络技术").getStringExtra("classfyingId"));
	}

	/** After the user type changes, a request that fails keeps the other type's saved copy from being shown later. */
	@Test
	public void aFailedRequestForANewUserTypeLeavesTheOldCopyUnused() throws Exception {
		AppHost host = new AppHost();
		discover(host);
		SharedPreferences prefs = ReflectionHelpers.getStaticField(ResourceActivity.class, "prefs");
		// Flips "isYouke" between "Y" and "N"; if it is absent the default "Y" makes it "N".
		// commit writes it before the next step runs.
		prefs.edit().putString("isYouke", "Y".equals(prefs.getString("isYouke", "Y")) ? "N" : "Y").commit();
		// Without a connection, the next request for the new user type fails.
		host.network(null);
		// This first start makes the failing request; the second start below shows what is left
		// for later visits.
		host.start(new Intent(RuntimeEnvironment.getApplication(), ResourceActivity.class));
		host.settle(2000);
		Activity again = host.start(new Intent(RuntimeEnvironment.getApplication(), ResourceActivity.class));
		host.settle(2000);
		// assertFalse only requires that not all six categories are shown.
		assertFalse(AppHost.texts(again.getWindow().getDecorView()).containsAll(CATEGORIES));
	}

	/** Taps the view showing the text, or the nearest of its parents that listens for taps. */
	private static void click(View root, String text) {
		View v = find(root, text);
		// Climbs to the first ancestor with a click listener; the text must lie under one.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/**
	 * Searches depth-first, children in order, and returns the first TextView whose text equals
	 * the given one exactly, or null. Unlike AppHost.texts, it does not skip hidden views.
	 */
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
