/*
 * Walks each home page entry point and checks which screen it starts and with which extra. Most
 * checks read the application's queue of started Intents through next(). next() removes the oldest
 * unread Intent, so each click must be matched by exactly one next(), or later checks read the
 * wrong Intent. The vote banner is the exception: it is followed with host.follow, because the
 * test reads that activity's own Intent. The order is carousel banners through
 * CycleItemClickListener, then the second strip through tapStrip, then section rows built from the
 * home list adapter.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.TrainClassDetailActivity;
import evtenia.net.mobile.chinamobile.activity.information.InformationDetailWebActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.DataWebViewAcitvity;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.NewSpecailAreaDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.LikeVoteActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.VoteDetailActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.course.Course;

/** Open an item (job 9): each banner and section item opens the screen of its type, with the item. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class OpenItemTest {

	private static Intent next() {
		// Returns null when no start is left unread.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Turns the home page's second banner strip to the given banner and taps it. */
	public static void tapStrip(Activity home, int banner) {
		ViewPager strip = (ViewPager) home.findViewById(R.id.viewPager1);
		// Turning the pager before the touch makes the tap land on the chosen banner.
		strip.setCurrentItem(banner);
		// The down and up events fall at the same point, 10 ms apart, so they form a tap with no
		// drag.
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 50, 0));
	}

	@Test
	public void bannersAndSectionItemsOpenTheirScreens() throws Exception {
		AppHost host = new AppHost();
		HomePageActivity home = HomePageTest.loggedInHome(host);
		// Discards the oldest Intent started while reaching home, so the first banner check reads
		// its own Intent.
		next();
		// the carousel: a course (K), a zone (G), a vote (T)
		CycleItemClickListener banners = new CycleItemClickListener(home);
		// The listener is called directly with the first pageClickList entry and a null view,
		// without touching the carousel. Entry 0 is the course banner for course 4.
		banners.onItemClick(null, home.pageClickList.get(0));
		Intent course = next();
		assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
		assertEquals(Long.valueOf(4), ((Course) course.getSerializableExtra("currentCourse")).getCourseId());
		banners.onItemClick(null, home.pageClickList.get(1));
		assertEquals(NewSpecailAreaDetailActivity.class.getName(), next().getComponent().getClassName());
		banners.onItemClick(null, home.pageClickList.get(2));
		// The vote screen is followed as a running activity, and its voteId must be 1.
		Activity vote = host.follow(3000);
		assertEquals(VoteDetailActivity.class, vote.getClass());
		assertEquals(1L, vote.getIntent().getLongExtra("voteId", 0));
		// the second strip: a course (K), a class (B)
		tapStrip(home, 0);
		assertEquals(Long.valueOf(4), ((Course) next().getSerializableExtra("currentCourse")).getCourseId());
		// Index 4 of the second strip is the class banner. Index 3 is the live banner that
		// LiveItemTest taps.
		tapStrip(home, 4);
		assertEquals(TrainClassDetailActivity.class.getName(), next().getComponent().getClassName());

		// the first course of 推荐课程, the first zone of 热门专区, the first piece of 最新资讯
		home.listAdapter.getView(0, null, home.listView).findViewById(R.id.course_first_item_image).performClick();
		assertEquals(Long.valueOf(3), ((Course) next().getSerializableExtra("currentCourse")).getCourseId());
		ViewGroup zones = (ViewGroup) home.listAdapter.getView(1, null, home.listView).findViewById(R.id.scrollview_layout);
		zones.getChildAt(0).performClick();
		assertEquals(NewSpecailAreaDetailActivity.class.getName(), next().getComponent().getClassName());
		GridView news = (GridView) home.listAdapter.getView(2, null, home.listView).findViewById(R.id.infoGridView);
		// performItemClick with a null view at position 0 runs the grid's item listener for the
		// first news piece, which must carry inforId 1.
		news.performItemClick(null, 0, 0);
		Intent info = next();
		assertEquals(InformationDetailWebActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(1L, info.getLongExtra("inforId", 0));
		// the first of 猜你喜欢, the like-vote of 精彩活动, the link of 学习链接
		home.listAdapter.getView(3, null, home.listView).findViewById(R.id.favorite_one_layout).performClick();
		assertEquals(Long.valueOf(3), ((Course) next().getSerializableExtra("currentCourse")).getCourseId());
		((ViewGroup) home.listAdapter.getView(4, null, home.listView).findViewById(R.id.scrollview_layout)).getChildAt(0).performClick();
		Intent likeVote = next();
		assertEquals(LikeVoteActivity.class.getName(), likeVote.getComponent().getClassName());
		assertEquals(2L, likeVote.getLongExtra("voteId", 0));
		((ViewGroup) home.listAdapter.getView(6, null, home.listView).findViewById(R.id.scrollview_layout)).getChildAt(0).performClick();
		Intent link = next();
		assertEquals(DataWebViewAcitvity.class.getName(), link.getComponent().getClassName());
		// Only the prefix is checked, since the url goes on with the user id.
		assertTrue(link.getStringExtra("url").startsWith("http://links.example/map.html?userid="));
	}
}
