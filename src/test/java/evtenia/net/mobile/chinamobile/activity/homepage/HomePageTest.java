package evtenia.net.mobile.chinamobile.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.LikeVoteActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.RealTabHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.course.Course;

/** Home page (job 8): after logging in, the 首页 tab shows the server's banners, icons, sections and guess-you-like. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class HomePageTest {

	/** Logs zhangsan in from the app's start and returns the home tab's screen. */
	public static HomePageActivity loggedInHome(AppHost host) throws Exception {
		return home(host, false);
	}

	/** Enters as a guest with the login screen's guest button and returns the home tab's screen. */
	public static HomePageActivity guestHome(AppHost host) throws Exception {
		return home(host, true);
	}

	private static HomePageActivity home(AppHost host, boolean guest) throws Exception {
		Activity screen = host.launch();
		while (!(screen instanceof MainActivity)) {
			if (guest && screen.findViewById(R.id.youke_layout) != null) {
				View button = screen.findViewById(R.id.youke_layout);
				// shown once the server says guests may enter
				for (int i = 0; i < 50 && button.getVisibility() != View.VISIBLE; i++) {
					host.settle(100);
				}
				button.performClick();
			} else if (screen.findViewById(R.id.loginSubmitBtn) != null) {
				((EditText) screen.findViewById(R.id.loginNameEdit)).setText("zhangsan");
				((EditText) screen.findViewById(R.id.loginpwdEdit)).setText("pass1234");
				screen.findViewById(R.id.loginSubmitBtn).performClick();
			}
			screen = host.follow(8000);
		}
		host.settle(3000);
		TabHost tabs = (TabHost) screen.findViewById(android.R.id.tabhost);
		return (HomePageActivity) ((RealTabHost) Shadow.extract(tabs)).currentActivity();
	}

	/** The screen's texts, with the rows below its bottom as scrolling shows them. */
	static List<String> shown(HomePageActivity home) {
		List<String> texts = AppHost.texts(home.getWindow().getDecorView());
		for (int i = 0; i < home.listAdapter.getCount(); i++) {
			texts.addAll(AppHost.texts(home.listAdapter.getView(i, null, home.listView)));
		}
		return texts;
	}

	@Test
	public void showsTheServersHomePage() throws Exception {
		AppHost host = new AppHost();
		HomePageActivity home = loggedInHome(host);
		List<String> texts = shown(home);
		// the icon row, a course section (each course labelled with its category), a news section and a zone section
		assertTrue(texts.containsAll(Arrays.asList("全部课程", "专区", "和阅读", "资讯", "推荐课程", "数据库设计", "软件开发", "最新资讯",
				"热门专区", "技术专区")));
		// the news laid out in their grid, with no type code for a label
		View news = home.listAdapter.getView(2, null, home.listView);
		AppHost.layOut(news, 1080, 1920);
		assertEquals("[最新资讯, 更多, 公司年度培训计划发布, 新员工入职培训通知, 技术沙龙：云原生实践]", AppHost.texts(news).toString());
		assertEquals(8, home.firstBannerList.size());
		assertEquals(8, home.pageClickList.size());
	}

	/** On a 360x640dp phone the course section shows its five courses and 更多 within its row, and each picture opens its own course. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void courseSectionShowsAndOpensItsFiveCourses() throws Exception {
		AppHost host = new AppHost();
		HomePageActivity home = loggedInHome(host);
		home.listView.setSelection(home.listView.getHeaderViewsCount());
		host.settle(500);
		View row = home.listView.getChildAt(0);
		assertEquals(home.listAdapter.getView(0, null, home.listView).getLayoutParams().height, row.getHeight());
		int[] pictures = {R.id.course_first_item_image, R.id.course_second_item_image, R.id.course_third_item_image,
				R.id.course_fourth_item_image, R.id.course_fifth_item_image};
		int[] words = {R.id.course_first_item_title, R.id.course_second_item_title, R.id.course_third_item_title,
				R.id.course_fourth_item_title, R.id.course_fifth_item_title, R.id.course_first_item_type,
				R.id.course_second_item_type, R.id.course_third_item_type, R.id.course_fourth_item_type,
				R.id.course_fifth_item_type, R.id.course_more_layout};
		for (int[] ids : Arrays.asList(pictures, words)) {
			for (int id : ids) {
				View view = row.findViewById(id);
				Rect inRow = new Rect(0, 0, view.getWidth(), view.getHeight());
				((ViewGroup) row).offsetDescendantRectToMyCoords(view, inRow);
				assertTrue(view + " " + inRow, AppHost.canTap(view) && new Rect(0, 0, row.getWidth(), row.getHeight()).contains(inRow));
			}
		}
		long[] courses = {3, 4, 1, 2, 8};
		for (int i = 0; i < pictures.length; i++) {
			AppHost.tap(row.findViewById(pictures[i]));
			Activity course = host.follow(3000);
			assertEquals(Long.valueOf(courses[i]), ((Course) course.getIntent().getSerializableExtra("currentCourse")).getCourseId());
		}
	}

	/** Opened again, the page comes from the cache with no request; pulling it down loads it from the server again. */
	@Test
	public void reopenedShowsTheCacheAndPullReloads() throws Exception {
		AppHost host = new AppHost();
		loggedInHome(host);
		// the page keeps one preferences handle for all its instances
		SharedPreferences prefs = HomePageActivity.homePrefs;
		String saved = prefs.getString("homeBaseTime", "");
		assertNotEquals("", saved);

		HomePageActivity again = host.start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
		host.settle(1000);
		assertTrue(shown(again).containsAll(Arrays.asList("全部课程", "资讯", "推荐课程", "数据库设计", "软件开发", "热门专区", "技术专区", "最新资讯")));
		assertEquals(saved, prefs.getString("homeBaseTime", ""));
		// its items open as on the fresh page: the first of 猜你喜欢, the like-vote of 精彩活动, the link of 学习链接
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		app.clearNextStartedActivities();
		again.listAdapter.getView(3, null, again.listView).findViewById(R.id.favorite_one_layout).performClick();
		assertEquals(Long.valueOf(3), ((Course) app.getNextStartedActivity().getSerializableExtra("currentCourse")).getCourseId());
		((ViewGroup) again.listAdapter.getView(4, null, again.listView).findViewById(R.id.scrollview_layout)).getChildAt(0).performClick();
		assertEquals(LikeVoteActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
		((ViewGroup) again.listAdapter.getView(6, null, again.listView).findViewById(R.id.scrollview_layout)).getChildAt(0).performClick();
		assertTrue(app.getNextStartedActivity().getStringExtra("url").startsWith("http://links.example/map.html?userid="));

		Thread.sleep(5);
		new HomeListRefreshListener(again).onRefresh();
		host.settle(3000);
		assertNotEquals(saved, prefs.getString("homeBaseTime", ""));
		assertTrue(shown(again).containsAll(Arrays.asList("推荐课程", "Java 编程入门", "热门专区")));
	}

	/** Offline, with a saved page past the 15 days it is shown unasked, the page asks, says so and shows the saved page. */
	@Test
	public void offlineShowsTheSavedPage() throws Exception {
		AppHost host = new AppHost();
		loggedInHome(host);
		HomePageActivity.homePrefs.edit().putString("homeBaseTime", String.valueOf(System.currentTimeMillis() - 20L * 24 * 3600 * 1000)).commit();
		host.network(null);
		HomePageActivity offline = host.start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
		host.settle(3000);
		assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(offline).containsAll(Arrays.asList("全部课程", "和阅读", "推荐课程", "数据库设计", "热门专区", "技术专区")));
	}

	/** A tap on the page leaves the banners turning by themselves. */
	@Test
	public void bannersKeepTurningAfterATap() throws Exception {
		AppHost host = new AppHost();
		HomePageActivity home = loggedInHome(host);
		long now = SystemClock.uptimeMillis();
		home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		home.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		ViewPager banners = home.bannerView.getViewPager();
		int page = banners.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNotEquals(page, banners.getCurrentItem());
	}
}
