/*
 * Exercises CourseDetailActivity against the server. logIn logs in before each test, and most
 * tests open the screen through DownloadCourseTest.open with a course id. fragment finds a shown
 * fragment by type so tests can read the chapter and comment tabs, and toastAfterSubmit clicks the
 * comment submit button and returns the latest toast. The tests cover the two tabs, the checks
 * before a comment is sent, favourite toggling round-tripping through the server, the retry view
 * after a failed load, a vote opened with vote extras, and the forced-logout dialog.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.learn.callback.CourseCommentFragment;
import evtenia.net.mobile.chinamobile.activity.learn.callback.CourseDetailFragment;
import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Course detail (jobs 14, 16, 17, 18): the stand-in's course opened as a home page course tile opens it. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class, qualifiers = "w360dp-h640dp")
public class CourseDetailActivityTest {

	/**
	 * JUnit creates a new instance for each test, so every test gets a fresh host, which logIn
	 * fills before the test body runs.
	 */
	private final AppHost host = new AppHost();

	/** From the app's start: the splash, then the login screen, logged in as the stand-in's user. */
	@Before
	public void logIn() throws Exception {
		MineLogin.login(host, "zhangsan", "pass1234");
	}

	/** The screen's fragment of the given type. */
	public static <T extends Fragment> T fragment(FragmentActivity detail, Class<T> type) {
		// Returns the first fragment of the type in the manager's order; isInstance is false for
		// null, so empty slots never match. When none matches it throws an AssertionError naming
		// the type, so a missing tab fails with a clear message rather than a null pointer.
		for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError(type.getSimpleName());
	}

	private String toastAfterSubmit(CourseDetailActivity detail) throws Exception {
		detail.findViewById(R.id.mydetail_evaluate_btn).performClick();
		// A short settle lets the toast posted by the click appear before it is read.
		host.settle(200);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void showsChaptersThenIntroAndCommentsOnTheCommentTab() throws Exception {
		CourseDetailActivity detail = DownloadCourseTest.open(host, 1);
		// A visible video area marks a successful load; the failure test below expects it gone.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.video_fragment_relayout).getVisibility());
		List<String> chapters = AppHost.texts(fragment(detail, CourseDetailFragment.class).getView());
		assertTrue(chapters.toString(), chapters.contains("第一章 倾听") && chapters.contains("第三章 反馈"));

		AppHost.tap(detail.findViewById(R.id.comment_content_tv));
		host.settle(2500);
		List<String> comments = AppHost.texts(fragment(detail, CourseCommentFragment.class).getView());
		// The expected comment ends with a space, so the rendered text must match it with that
		// trailing space.
		assertTrue(comments.toString(), comments.contains("学会倾听与表达，提升职场沟通效率。 "));
	}

	@Test
	public void aRatedCommentIsCheckedThenShowsInTheList() throws Exception {
		CourseDetailActivity detail = DownloadCourseTest.open(host, 2);
		detail.findViewById(R.id.comment_content_tv).performClick();
		host.settle(2500);
		CourseCommentFragment comments = fragment(detail, CourseCommentFragment.class);
		// the comment bar below the list (the list's header holds one by the same id)
		android.view.ViewGroup root = (android.view.ViewGroup) comments.getView();
		// Only direct children of the fragment's root are searched, which skips the header's view
		// of the same id; findViewById could return that one instead.
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i).getId() == R.id.evaluate_content_layout) {
				root.getChildAt(i).performClick();
			}
		}
		EditText input = (EditText) detail.findViewById(R.id.mydetail_evaluate_content);

		// The refusals come in order: no text gives nodata, text without a level gives nolevel,
		// and a level with text of a single space gives nodata again. So blank text counts as
		// empty.
		assertEquals(detail.getString(R.string.course_comment_nodata), toastAfterSubmit(detail));
		input.setText("讲得清楚");
		assertEquals(detail.getString(R.string.course_comment_nolevel), toastAfterSubmit(detail));
		// Child index 4 of the level group is touched; the assertion below expects commentLevel to
		// read 4 after it.
		View fourStars = ((android.view.ViewGroup) detail.findViewById(R.id.mycourse_detail_evaluate_level)).getChildAt(4);
		// The arguments are downTime 0, eventTime 0, ACTION_DOWN, x 0, y 0 and meta state 0: a
		// bare touch-down at the view's origin.
		fourStars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		input.setText(" ");
		assertEquals(detail.getString(R.string.course_comment_nodata), toastAfterSubmit(detail));

		input.setText("讲得清楚");
		assertEquals(4, detail.commentLevel);
		detail.findViewById(R.id.mydetail_evaluate_btn).performClick();
		host.settle(3000);
		assertEquals("评论成功!", ShadowToast.getTextOfLatestToast());
		// the list's rows, as it makes them when scrolled to
		android.widget.ListView list = (android.widget.ListView) root.findViewById(R.id.evaluateListView);
		List<String> shown = new java.util.ArrayList<String>();
		// Every position is built through the adapter rather than read from laid-out children, so
		// a row off screen still counts.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			shown.addAll(AppHost.texts(list.getAdapter().getView(i, null, list)));
		}
		assertTrue(shown.toString(), shown.contains("讲得清楚"));
	}

	@Test
	public void favouriteTogglesAndFollowsTheServer() throws Exception {
		CourseDetailActivity detail = DownloadCourseTest.open(host, 3);
		assertTrue(!detail.course.isFavorite());
		detail.findViewById(R.id.fav_btn_rlayout).performClick();
		host.settle(2500);
		assertEquals("添加收藏成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.course.isFavorite());
		// the server now tells a new detail screen that the course is a favourite
		assertTrue(DownloadCourseTest.open(host, 3).course.isFavorite());

		detail.findViewById(R.id.fav_btn_rlayout).performClick();
		host.settle(2500);
		assertEquals("取消收藏成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(!detail.course.isFavorite());
	}

	@Test
	public void aFailedLoadShowsTheRetryViewAndRetryLoadsAgain() throws Exception {
		// Course 999 drives the failure branch, as the toast assertion confirms.
		CourseDetailActivity detail = DownloadCourseTest.open(host, 999);
		assertEquals("课件详情获取失败!", ShadowToast.getTextOfLatestToast());
		View retry = detail.findViewById(R.id.messageRemindView);
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.video_fragment_relayout).getVisibility());

		// Clearing the toasts makes the next assertion see a toast from the retry, not the one
		// left by the first failure.
		ShadowToast.reset();
		retry.performClick();
		// Checked before any settle: the retry click shows the loading view at once.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.loadingView).getVisibility());
		host.settle(2500);
		assertEquals("课件详情获取失败!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, retry.getVisibility());
	}

	/** As VoteDetailAdapter opens an item of the stand-in's vote 1 (item 3: course 8). */
	@Test
	public void aVoteForTheCourseCountsOnce() throws Exception {
		evtenia.net.mobile.chinamobile.model.detail.LessonDetail item = new evtenia.net.mobile.chinamobile.model.detail.LessonDetail();
		item.setId(3);
		item.setCreateTime(8);
		item.setDepartment("/mls/course/8");
		// isTimeOut false keeps the vote open. These extra names and types must match what
		// CourseDetailActivity reads.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("isVote", true)
				.putExtra("voteId", 1L).putExtra("userType", 0).putExtra("currentVote", item).putExtra("isTimeOut", false);
		CourseDetailActivity detail = host.start(intent);
		host.settle(2500);
		android.widget.TextView vote = (android.widget.TextView) detail.findViewById(R.id.tv_vote);
		assertEquals("我要投票", vote.getText().toString());
		vote.performClick();
		host.settle(2500);
		// After the server accepts, the button switches from the invitation to the vote count, and
		// currentVote records the vote.
		assertEquals("已得1票", vote.getText().toString());
		assertTrue(detail.currentVote.isVoted());
	}

	/** As FavoriteCallback and VoteCallback do when the server answers 403. */
	@Test
	public void aForcedLogoutShowsItsDialogWhoseButtonGoesToLogin() throws Exception {
		CourseDetailActivity detail = DownloadCourseTest.open(host, 1);
		// showForcedLogout is called directly, without a 403 answer from the server.
		detail.showForcedLogout();
		host.settle(200);
		android.app.Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		assertTrue(AppHost.texts(shown.getWindow().getDecorView()).contains(detail.getString(R.string.session_overtime)));

		// The dialog's yes button must lead to LoginActivity.
		shown.findViewById(R.id.yes).performClick();
		assertEquals(LoginActivity.class, host.follow(1000).getClass());
	}
}
