/*
 * Drives the party course screen, JumpCourseDetailActivity, through Robolectric the way a party
 * course list opens it. Each test logs a user in through MineLogin, builds the launch Intent in
 * open, and then waits on the shared AppHost until views or toasts show. The tests cover the
 * chapters, a rated comment, a favourite, chapter playback with a brightness swipe, a download
 * with its unzip, and a like inside a vote. Waits poll in 200 ms steps for at most 75 steps, so a
 * slow case fails after 15 s instead of hanging.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivityTest;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.DownloadCourseTest;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.PlayCourseTest;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.activity.mine.myexam.SelfTestTest;
import evtenia.net.mobile.chinamobile.activity.mine.vote.LikeVoteActivity;
import evtenia.net.mobile.chinamobile.activity.partyconstruction.detail.CourseCommentFragment;
import evtenia.net.mobile.chinamobile.activity.partyconstruction.detail.CourseDetailFragment;
import evtenia.net.mobile.chinamobile.activity.partyconstruction.detail.VideoPlayerFragment;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;

/** The party course screen, opened as the party course lists open it (CourseClickListener). */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class PartyCourseTest {

	/**
	 * JUnit builds a new instance of this class for each test method, so every test gets its own
	 * host, and all helpers start and settle activities through it.
	 */
	private final AppHost host = new AppHost();

	/** Runs the app until the toast shows, at most 15 s. */
	private void awaitToast(String text) throws Exception {
		// The condition is checked before each settle, so a toast that already shows returns at
		// once. On a timeout the loop simply ends, and the assert below fails showing the last
		// toast text next to the expected one.
		for (int i = 0; i < 75 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			host.settle(200);
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** As a party course list opens the course. */
	private JumpCourseDetailActivity open(long id) throws Exception {
		// The same id goes into both of Course's id fields, so a lookup by either field finds the
		// same course.
		Course course = new Course();
		course.setCourseId(id);
		course.setId(id);
		Bundle bundle = new Bundle();
		// The screen receives the course as a Serializable under "currentCourse" with the flag
		// "newStyle" set to true, the same bundle the party lists pass.
		bundle.putSerializable("currentCourse", course);
		bundle.putBoolean("newStyle", true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JumpCourseDetailActivity.class).putExtras(bundle);
		// host.start gives back the started activity typed to the caller's variable, so no cast is
		// needed here or where the vote list is started.
		return host.start(intent);
	}

	@Test
	public void theCourseShowsItsChaptersTakesARatedCommentAndAFavourite() throws Exception {
		// The comment posted below must be listed under this account's display name, which the
		// check on the comment list looks for, so the login has to come before the screen opens.
		MineLogin.login(host, "zhangsan", "pass1234");
		JumpCourseDetailActivity detail = open(4);
		// newcoursedtl: the chapters, then the intro with its views on the comment tab
		SelfTestTest.await(host, CourseDetailActivityTest.fragment(detail, CourseDetailFragment.class).getView(), "第一章 界面与布局");
		// outside a vote the screen offers no 投票
		assertTrue(AppHost.describe(detail), !detail.findViewById(R.id.vote_btn_rlayout1).isShown());
		// This click switches to the comment tab, and the fragment's view is fetched only
		// afterwards. The wait on " 176", leading space included as the view renders it, ensures
		// the intro has loaded before its texts are collected.
		detail.findViewById(R.id.comment_content_tv).performClick();
		ViewGroup comments = (ViewGroup) CourseDetailActivityTest.fragment(detail, CourseCommentFragment.class).getView();
		SelfTestTest.await(host, comments, " 176");
		// contains compares whole strings, so the leading and trailing spaces in the expected
		// texts must match the rendered texts exactly.
		List<String> intro = AppHost.texts(comments);
		assertTrue(intro.toString(), intro.contains(" 176") && intro.contains(" 从界面到网络，开发一个完整的应用。 "));

		// the comment bar below the list opens the input; no stars yet is refused
		for (int i = 0; i < comments.getChildCount(); i++) {
			// Only direct children of the comment fragment's root are searched, so the bar has to
			// sit at that level to be clicked.
			if (comments.getChildAt(i).getId() == R.id.evaluate_content_layout) {
				comments.getChildAt(i).performClick();
			}
		}
		// The input is looked up on the activity rather than inside the comment fragment's view.
		EditText input = (EditText) detail.findViewById(R.id.mydetail_evaluate_content);
		input.setText("讲得透彻");
		detail.findViewById(R.id.mydetail_evaluate_btn).performClick();
		// No settle comes before the toast is read, so this refusal for a missing star rating must
		// be shown within the click itself.
		assertEquals("请选择评价的星级和内容", ShadowToast.getTextOfLatestToast());
		((ViewGroup) detail.findViewById(R.id.mycourse_detail_evaluate_level)).getChildAt(4)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The second submit follows a touch-down on the fifth star (child 4), so it passes the
		// check and goes on to the server. Its success toast is therefore awaited rather than read
		// at once.
		detail.findViewById(R.id.mydetail_evaluate_btn).performClick();
		awaitToast("评论成功!");
		ListView list = (ListView) comments.findViewById(R.id.evaluateListView);
		List<String> shown = new ArrayList<String>();
		// The list fills asynchronously, so the adapter is read again after each settle. Rows are
		// built with getView(i, null, list), so no layout pass is needed. The loop stops once the
		// typed text appears, or after 75 rounds.
		for (int t = 0; t < 75 && !shown.contains("讲得透彻"); t++) {
			host.settle(200);
			// The list is cleared each round so that texts from an earlier adapter state do not
			// linger.
			shown.clear();
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				shown.addAll(AppHost.texts(list.getAdapter().getView(i, null, list)));
			}
		}
		// The new row must carry both the comment text and the display name of the logged-in
		// account.
		assertTrue(shown.toString(), shown.contains("讲得透彻") && shown.contains("张三"));

		// Adding a favourite also waits on the server's toast. The check after it reads the
		// activity's own course field, so the screen must update its in-memory course on success.
		detail.findViewById(R.id.fav_btn_rlayout).performClick();
		awaitToast("添加收藏成功!");
		assertTrue(detail.course.isFavorite());
	}

	/** Course 15 opened and its first chapter tapped and played. */
	private JumpCourseDetailActivity playCourse15() throws Exception {
		// Registers the chapter's video URL with ShadowMediaPlayer as 600 × 1000 = 600000 ms long
		// with no preparation delay, so the player can prepare and start. The path must match the
		// one the screen builds from AppConfig.serverDomain.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + AppConfig.serverDomain + "/mls/course/15/ch1.mp4"),
				new ShadowMediaPlayer.MediaInfo(600 * 1000, 0));
		JumpCourseDetailActivity detail = open(15);
		ViewGroup chapters = (ViewGroup) CourseDetailActivityTest.fragment(detail, CourseDetailFragment.class).getView();
		// The wait for the first chapter's title comes before the ListView is taken, so its
		// adapter already holds that chapter.
		SelfTestTest.await(host, chapters, "第一章 建党初心");
		ListView list = (ListView) chapters.findViewById(R.id.mycourse_learn_listview);
		// getView builds a fresh row outside the list, and performClick runs that row's own click
		// listener, not the list's item-click listener. The 3 s settle that follows lets the
		// player start.
		list.getAdapter().getView(0, null, list).performClick();
		host.settle(3000);
		return detail;
	}

	@Test
	public void aTappedChapterPlays() throws Exception {
		MineLogin.login(host, "zhangsan", "pass1234");
		JumpCourseDetailActivity detail = playCourse15();
		// the video shows in place of the course's logo, the chapter's title over it
		VideoPlayerFragment player = CourseDetailActivityTest.fragment(detail, VideoPlayerFragment.class);
		// The logo layer must be GONE, not merely INVISIBLE, for the video to take its place.
		assertEquals(View.GONE, player.getView().findViewById(R.id.mediaLayer_logo).getVisibility());
		assertTrue(player.proxyStarted);
		assertTrue(AppHost.texts(player.getView()).contains("第一章 建党初心"));
	}

	/** An upward swipe on the right half of the playing video brightens from the phone's brightness. */
	@Test
	public void aSwipeUpOnTheRightBrightensFromThePhonesBrightness() throws Exception {
		MineLogin.login(host, "zhangsan", "pass1234");
		// System brightness is set to 102 of 255 before the screen opens, so the swipe starts from
		// this value and not from a default.
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
		JumpCourseDetailActivity detail = playCourse15();
		PlayCourseTest.swipeUpOnTheRight(detail.findViewById(R.id.relativeLayout01));
		// The swipe raises the phone's value by 20, giving 102 + 20 = 122, and the window
		// brightness is that over 255. So 122 / 255 ≈ 0.478, checked within 0.001.
		assertEquals((102 + 20) / 255f, detail.getWindow().getAttributes().screenBrightness, 0.001f);
	}

	@Test
	public void aRegisteredCourseIsDownloadedAndUnzipped() throws Exception {
		// The folder checked at the end lies under Environment.getExternalStorageDirectory(), so
		// the storage state is set to mounted before the download starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MineLogin.login(host, "zhangsan", "pass1234");
		JumpCourseDetailActivity detail = open(16);
		SelfTestTest.await(host, CourseDetailActivityTest.fragment(detail, CourseDetailFragment.class).getView(), "第一章 党章总则");
		// The first tap starts the download. The wait above ensures the course's chapters have
		// loaded before the button is used.
		detail.findViewById(R.id.download_btn_rlayout1).performClick();
		final MlsApplication app = (MlsApplication) detail.getApplication();
		// A separate EnrollRepository on the app's database reads the same download records that
		// the download service writes.
		final EnrollRepository enrolls = new EnrollRepository(app.getDatabase(), app);
		// Runs the app's services for up to 20000 ms until course 16's record is both finished and
		// at unzip state 1. The assert after it repeats the unzip check, so a timeout fails
		// showing that state.
		DownloadCourseTest.runServicesUntil(host, 20000, () -> enrolls.isFinished(16L) && enrolls.getUnzipState(16L) == 1);
		assertEquals(1, enrolls.getUnzipState(16L));
		// The unzipped files sit in ChinaMobileLearning/download/<course id> under external
		// storage. The && keeps dir.list() from running unless the path is a directory, and an
		// empty folder fails too.
		File dir = new File(Environment.getExternalStorageDirectory(), "ChinaMobileLearning/download/16");
		assertTrue(dir.getPath(), dir.isDirectory() && dir.list().length > 0);
		// A second tap on the same button now refuses at once with a toast, which is read without
		// settling.
		detail.findViewById(R.id.download_btn_rlayout1).performClick();
		assertEquals("此课程已下载!", ShadowToast.getTextOfLatestToast());
	}

	/** A course of a like-vote opened here, with the Intent a tapped course of the vote's list gives the course screen. */
	@Test
	public void aLikeInAVoteIsCounted() throws Exception {
		MineLogin.login(host, "zhangsan", "pass1234");
		LessonDetail vote = new LessonDetail();
		vote.setId(5L);
		vote.setFileType("季度好课竞猜");
		// The vote list gets the vote twice: as the serialized LessonDetail under "currentVote"
		// and as the plain id under "voteId".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikeVoteActivity.class);
		intent.putExtra("currentVote", vote);
		intent.putExtra("voteId", 5L);
		LikeVoteActivity likeVote = host.start(intent);
		SelfTestTest.await(host, likeVote.getWindow().getDecorView(), "沟通技巧");
		// the list's first course after its two header rows
		((ListView) likeVote.findViewById(R.id.demo_listView)).performItemClick(null, 2, 0);
		// The tapped row's Intent is taken from the application shadow's record of started
		// activities. Its class is then set to JumpCourseDetailActivity, keeping its extras, and
		// the host starts it by hand.
		Intent course = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		course.setClass(likeVote, JumpCourseDetailActivity.class);
		JumpCourseDetailActivity detail = host.start(course);
		SelfTestTest.await(host, CourseDetailActivityTest.fragment(detail, CourseDetailFragment.class).getView(), "第一章 倾听");

		// Inside a vote the screen shows the like button with this label, along with the vote bar
		// that stays hidden outside a vote.
		TextView like = (TextView) detail.findViewById(R.id.tv_vote);
		assertEquals("猜TA是智慧之星", like.getText().toString());
		assertTrue(detail.findViewById(R.id.vote_btn_rlayout1).isShown());
		// After the success toast, the button's own label changes to that same text.
		like.performClick();
		awaitToast("已加入我的猜想");
		assertEquals("已加入我的猜想", like.getText().toString());
		// Starting the vote list again with the same Intent reloads it, so the count includes the
		// like just made. trim removes the padding around the number.
		LikeVoteActivity again = host.start(intent);
		SelfTestTest.await(host, again.getWindow().getDecorView(), "沟通技巧");
		// the vote's list counts the course as liked
		assertEquals("1", ((TextView) again.findViewById(R.id.vote_like_count)).getText().toString().trim());
	}
}
