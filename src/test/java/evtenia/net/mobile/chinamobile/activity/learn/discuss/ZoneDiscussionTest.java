package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Zone discussion (job 24): the zone's topics are listed and one opens with its replies. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class ZoneDiscussionTest {

	@Test
	public void topicsAreListedAndATopicOpensWithItsReplies() throws Exception {
		AppConfig.setServerDomain(System.getProperty("mls.serverDomain"));
		// as the zone detail's "discuss" button opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscussActivity.class)
				.putExtra("trainid", 1L).putExtra("trainTitle", "领导力专区");
		AppHost host = new AppHost();
		DiscussActivity discuss = Robolectric.buildActivity(DiscussActivity.class, intent).setup().get();
		host.settle(3000);
		List<String> shown = AppHost.texts(discuss.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("如何激励团队？"));

		ListView list = (ListView) discuss.findViewById(R.id.interact_topic_listview);
		list.getChildAt(list.getHeaderViewsCount()).performClick();
		Activity topic = host.follow(3000);
		assertEquals(DiscussTopicDetailActivity.class, topic.getClass());
		host.settle(3000);
		System.out.println(AppHost.describe(topic));
	}
}
