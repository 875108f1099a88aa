package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.activity.mine.myexam.SelfTestTest;
import evtenia.net.mobile.chinamobile.activity.partyconstruction.detail.CourseCommentFragment;
import evtenia.net.mobile.chinamobile.activity.partyconstruction.detail.CourseDetailFragment;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.course.Course;

/** The party course screen, opened as the party course lists open it (CourseClickListener). */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class PartyCourseTest {

	private final AppHost host = new AppHost();

	private static <T extends Fragment> T fragment(JumpCourseDetailActivity detail, Class<T> type) {
		for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError(type.getSimpleName());
	}

	/** Runs the app until the toast shows, at most 15 s. */
	private void awaitToast(String text) throws Exception {
		for (int i = 0; i < 75 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			host.settle(200);
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theCourseShowsItsChaptersTakesARatedCommentAndAFavourite() throws Exception {
		MineLogin.login(host, "zhangsan", "pass1234");
		Course course = new Course();
		course.setTitle("Android 应用开发");
		course.setCourseId(4L);
		course.setId(4L);
		Bundle bundle = new Bundle();
		bundle.putSerializable("currentCourse", course);
		bundle.putBoolean("newStyle", true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JumpCourseDetailActivity.class).putExtras(bundle);
		JumpCourseDetailActivity detail = Robolectric.buildActivity(JumpCourseDetailActivity.class, intent).setup().get();
		// newcoursedtl: the chapters, then the intro with its views on the comment tab
		SelfTestTest.await(host, fragment(detail, CourseDetailFragment.class).getView(), "第一章 界面与布局");
		detail.findViewById(R.id.comment_content_tv).performClick();
		ViewGroup comments = (ViewGroup) fragment(detail, CourseCommentFragment.class).getView();
		SelfTestTest.await(host, comments, " 176");
		List<String> intro = AppHost.texts(comments);
		assertTrue(intro.toString(), intro.contains(" 176") && intro.contains(" 从界面到网络，开发一个完整的应用。 "));

		// the comment bar below the list opens the input; no stars yet is refused
		for (int i = 0; i < comments.getChildCount(); i++) {
			if (comments.getChildAt(i).getId() == R.id.evaluate_content_layout) {
				comments.getChildAt(i).performClick();
			}
		}
		EditText input = (EditText) detail.findViewById(R.id.mydetail_evaluate_content);
		input.setText("讲得透彻");
		detail.findViewById(R.id.mydetail_evaluate_btn).performClick();
		assertEquals("请选择评价的星级和内容", ShadowToast.getTextOfLatestToast());
		((ViewGroup) detail.findViewById(R.id.mycourse_detail_evaluate_level)).getChildAt(4)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		detail.findViewById(R.id.mydetail_evaluate_btn).performClick();
		awaitToast("评论成功!");
		ListView list = (ListView) comments.findViewById(R.id.evaluateListView);
		List<String> shown = new ArrayList<String>();
		for (int t = 0; t < 75 && !shown.contains("讲得透彻"); t++) {
			host.settle(200);
			shown.clear();
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				shown.addAll(AppHost.texts(list.getAdapter().getView(i, null, list)));
			}
		}
		assertTrue(shown.toString(), shown.contains("讲得透彻") && shown.contains("张三"));

		detail.findViewById(R.id.fav_btn_rlayout).performClick();
		awaitToast("添加收藏成功!");
		assertTrue(detail.course.isFavorite());
	}
}
