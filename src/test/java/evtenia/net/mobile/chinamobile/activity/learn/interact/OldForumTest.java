/*
 * Walks the old forum screens against the server through AppHost. After MineLogin.login, each test
 * starts a screen with an Intent and settles the host so the server's answers arrive. It then
 * clicks rows or buttons and uses host.follow to get the activity that the click started. The
 * first test chains zone list, zone topics and topic detail, finding rows by their text through
 * each adapter's getView, and ends by checking that the posted reply shows in the comment list.
 * The other two tests start InteractDetailActivity or TopicDetailActivity directly, with the id
 * extras those screens read. Toasts are read with ShadowToast right after the action that should
 * show them.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** The old forum, which the host starts: a zone row opens that zone's topics are listed, one opens, an empty reply is refused and a reply shows in its list; a new topic is posted. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class OldForumTest {

	@Test
	public void topicsAreListedAndAReplyShowsInItsList() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		// the forum's zone list; tapping a zone's row opens that zone's topics
		InteractActivity forum = host.start(new Intent(RuntimeEnvironment.getApplication(), InteractActivity.class));
		host.settle(3000);
		ListView zones = (ListView) forum.findViewById(R.id.interact_listview);
		int row = -1;
		// ListView.getAdapter wraps header views into its positions, so the scan starts past them
		// and stops at the first match. row stays -1 when no row carries the zone's title, which
		// the assertion below catches.
		for (int i = zones.getHeaderViewsCount(); i < zones.getAdapter().getCount() && row < 0; i++) {
			if (AppHost.texts(zones.getAdapter().getView(i, null, zones)).contains("技术专区")) {
				row = i;
			}
		}
		assertTrue(row >= 0);
		// the row shows the zone's learners: its courses' learners summed
		assertTrue(AppHost.texts(zones.getAdapter().getView(row, null, zones)).contains("859"));
		// The same header-inclusive index is passed as position and id, matching the index found
		// by the scan.
		zones.performItemClick(zones.getAdapter().getView(row, null, zones), row, row);
		Activity zone = host.follow(3000);
		assertEquals(InteractDetailActivity.class, zone.getClass());
		host.settle(3000);
		// the zone's topics, newest first, as the list scrolls through them
		ListView list = (ListView) zone.findViewById(R.id.interact_topic_listview);
		row = -1;
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() && row < 0; i++) {
			if (AppHost.texts(list.getAdapter().getView(i, null, list)).contains("Java 学习路线")) {
				row = i;
			}
		}
		assertTrue(row >= 0);
		// the row's creator and date
		List<String> shown = AppHost.texts(list.getAdapter().getView(row, null, list));
		assertTrue(shown.toString(), shown.contains("张三") && shown.contains("2026-06-02"));
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Activity topic = host.follow(3000);
		assertEquals(TopicDetailActivity.class, topic.getClass());
		host.settle(3000);
		// Robolectric's WebView renders nothing, so the topic body is read from the data last
		// given to loadDataWithBaseURL.
		String body = shadowOf((WebView) topic.findViewById(R.id.topic_detail_content)).getLastLoadDataWithBaseURL().data;
		assertTrue(body, body.contains("求推荐学习顺序。"));
		assertTrue(AppHost.texts(topic.getWindow().getDecorView()).contains("2026-06-02 11:00"));

		// There is no settle before the toast is read, so the refusal of an empty reply must be
		// shown straight from the click.
		topic.findViewById(R.id.topic_detail_foot_pubcomment).performClick();
		assertEquals(topic.getString(R.string.feedback_isNull), ShadowToast.getTextOfLatestToast());
		((EditText) topic.findViewById(R.id.topic_detail_foot_editer)).setText("从集合框架学起");
		topic.findViewById(R.id.topic_detail_foot_pubcomment).performClick();
		host.settle(3000);
		topic.findViewById(R.id.topic_detail_footbar_commentlist).performClick();
		host.settle(2000);
		ListView comments = (ListView) topic.findViewById(R.id.comment_listview);
		// getChildAt reads laid-out children, so this relies on the settle above having laid out
		// the list. The "null" check catches a field rendered from a missing value.
		shown = AppHost.texts(comments.getChildAt(comments.getHeaderViewsCount()));
		assertTrue(shown.toString(), shown.contains("从集合框架学起") && shown.contains("张三") && !shown.contains("null"));
	}

	@Test
	public void aNewTopicIsPosted() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		// The ids are put as long values; an int extra would be a different extra type for the
		// screen to read.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteractDetailActivity.class)
				.putExtra("zoneid", 1L).putExtra("zonetitle", "领导力专区");
		InteractDetailActivity zone = host.start(intent);
		host.settle(2000);
		zone.findViewById(R.id.main_head_right_btn).performClick();
		Activity add = host.follow(2000);
		assertEquals(AddTopicActivity.class, add.getClass());

		// The first click has an empty title and must show the title hint. Only after both fields
		// are filled does the post go to the server, answered with the success toast.
		add.findViewById(R.id.main_head_right_btn).performClick();
		assertEquals(add.getString(R.string.add_topic_title_hint), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.question_pub_title)).setText("周会怎么开更高效");
		((EditText) add.findViewById(R.id.question_pub_content)).setText("欢迎分享经验。");
		add.findViewById(R.id.main_head_right_btn).performClick();
		host.settle(3000);
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		// The activity finishing shows that the screen closes itself after a successful post.
		assertTrue(add.isFinishing());
	}

	/** A down vote on a topic with one up vote and no down vote shows one down vote. */
	@Test
	public void aDownVoteCountsOnTheDownBadge() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
				.putExtra("topicid", 2L).putExtra("zoneid", 2L);
		TopicDetailActivity topic = host.start(intent);
		host.settle(3000);
		// The badge is read directly from the activity's field, before and after the server
		// answers the vote.
		assertEquals("0", topic.downBadge.getText().toString());
		topic.findViewById(R.id.topic_detail_footbar_down).performClick();
		host.settle(3000);
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", topic.downBadge.getText().toString());
	}
}
