/*
 * Covers a zone's discussion. The first test walks the topic list, a topic's detail, its reply box
 * (empty, then filled), the full comment list and the reply-to-comment screen, picking up each one
 * with follow after the click that opens it. The second opens a topic detail directly and checks
 * that back hides the emoji panel instead of closing the screen. Both log in first, and list rows
 * are read past the list's header views.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Zone discussion (job 24): the zone's topics are listed, one opens, an empty reply is refused, a reply shows in its lists and opens the reply screen. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class ZoneDiscussionTest {

	@Test
	public void topicsAreListedAndAReplyShowsInItsList() throws Exception {
		// signed in as the user does, since replies need a session
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		// as the zone detail's "discuss" button opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscussActivity.class)
				.putExtra("trainid", 2L).putExtra("trainTitle", "技术专区");
		DiscussActivity discuss = host.start(intent);
		host.settle(3000);
		ListView list = (ListView) discuss.findViewById(R.id.interact_topic_listview);
		// the row with its time and view count
		List<String> shown = AppHost.texts(list.getChildAt(list.getHeaderViewsCount()));
		// The first data row must hold the title, its time and the view count 12 together, not
		// just any one of them.
		assertTrue(shown.toString(), shown.contains("Java 学习路线") && shown.contains("2026-06-02 11:00") && shown.contains("12"));
		list.getChildAt(list.getHeaderViewsCount()).performClick();
		Activity topic = host.follow(3000);
		assertEquals(DiscussTopicDetailActivity.class, topic.getClass());
		host.settle(3000);
		// The topic body is HTML loaded into a WebView, so it is read from the data last passed to
		// loadDataWithBaseURL through the shadow rather than from a TextView.
		String body = shadowOf((WebView) topic.findViewById(R.id.topic_detail_content)).getLastLoadDataWithBaseURL().data;
		assertTrue(body.contains("求推荐学习顺序。"));

		topic.findViewById(R.id.topic_detail_foot_pubcomment).performClick();
		// A click with an empty editor must show the feedback_isNull string; the same button posts
		// once text is set.
		assertEquals(topic.getString(R.string.feedback_isNull), ShadowToast.getTextOfLatestToast());
		((EditText) topic.findViewById(R.id.topic_detail_foot_editer)).setText("先学基础语法");
		topic.findViewById(R.id.topic_detail_foot_pubcomment).performClick();
		host.settle(3000);
		topic.findViewById(R.id.topic_detail_footbar_commentlist).performClick();
		host.settle(1000);
		// The success toast is checked only after the comment list button is clicked, so it must
		// still be the latest toast at that point.
		assertEquals("发表成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.texts(topic.getWindow().getDecorView()).contains("先学基础语法"));
		assertTrue(AppHost.texts(topic.findViewById(R.id.comment_listview)).toString(), AppHost.texts(topic.findViewById(R.id.comment_listview)).contains("张三"));

		// the topic's 评论 opens the full comment list: the reply with its writer; a row opens the reply screen
		topic.findViewById(R.id.discuss_topic_detail_comment_btn).performClick();
		Activity comments = host.follow(3000);
		assertEquals(DiscussCommentListActivity.class, comments.getClass());
		// The time is read before settle, so the comment list screen must set it as soon as it
		// starts, not after a load.
		assertEquals("2026-06-02 11:00", ((android.widget.TextView) comments.findViewById(R.id.topic_detail_dtime)).getText().toString());
		host.settle(3000);
		list = (ListView) comments.findViewById(R.id.comment_listview);
		shown = AppHost.texts(list.getChildAt(list.getHeaderViewsCount()));
		// The regex needs a time shaped like 20yy-mm-dd hh:mm, preceded by '[' or a space and
		// followed by a comma, which matches one element of the printed texts list; any such time
		// passes, not one fixed value.
		assertTrue(shown.toString(), shown.contains("先学基础语法") && shown.contains("张三") && shown.toString().matches(".*[\\[ ]20\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d,.*"));
		// The position is the header count, so the item click lands on the first reply row; the id
		// argument is 0.
		list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
		Activity reply = host.follow(2000);
		assertEquals(DiscussReplyCommentActivity.class, reply.getClass());
		assertTrue(AppHost.texts(reply.getWindow().getDecorView()).contains("张三"));
		((EditText) reply.findViewById(R.id.comment_pub_content)).setText("同意");
		// The reply is sent through mycourse_detail_refresh_btn; on success the screen shows 回复成功！
		// and finishes.
		reply.findViewById(R.id.mycourse_detail_refresh_btn).performClick();
		host.settle(3000);
		assertEquals("回复成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(reply.isFinishing());
	}

	@Test
	public void backClosesTheEmojiPanelAndKeepsTheTopic() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		// as a topic row of the zone's discussion opens it
		Activity topic = host.start(new Intent(RuntimeEnvironment.getApplication(), DiscussTopicDetailActivity.class)
				.putExtra("trainid", 2L).putExtra("topicid", 2L).putExtra("title", "Java 学习路线"));
		host.settle(2000);
		// The face button shows the emoji pager; back must then hide it (GONE) while leaving the
		// topic screen running.
		topic.findViewById(R.id.topic_detail_foot_face).performClick();
		assertEquals(View.VISIBLE, topic.findViewById(R.id.viewpager).getVisibility());
		AppHost.back(topic);
		assertEquals(View.GONE, topic.findViewById(R.id.viewpager).getVisibility());
		assertFalse(topic.isFinishing());
	}
}
