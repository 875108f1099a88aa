/*
 * Opens the vote list and calls the adapter's onItemClick for its second row, which must start
 * LikeVoteActivity. It then clicks a course row to open that course's detail and presses the like
 * label. The label text is checked before and after the press, along with the toast. Each
 * navigation step is followed by follow and settle, so the new screen has loaded before it is
 * used.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Liking a course inside a like vote (job 20): a course of the vote's list opens and is liked. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class LikeInVoteTest {

	@Test
	public void aCourseOfALikeVoteIsLiked() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "lisi", "lisi5678");
		VoteListActivity votes = host.start(new Intent(RuntimeEnvironment.getApplication(), VoteListActivity.class));
		host.settle(2000);
		// Adapter position 1 is the list's second vote.
		votes.adapter.onItemClick(1);
		LikeVoteActivity likeVote = (LikeVoteActivity) host.follow(1000);
		host.settle(3000);
		// the list's first row after its two header rows
		ListView list = (ListView) likeVote.findViewById(R.id.demo_listView);
		// A null view and id 0 are passed, so the screen's item handler must work from the
		// position alone.
		list.performItemClick(null, 2, 0);
		android.app.Activity detail = host.follow(1000);
		host.settle(2500);

		TextView like = (TextView) detail.findViewById(R.id.tv_vote);
		assertEquals("猜TA是智慧之星", like.getText().toString());
		like.performClick();
		host.settle(2500);
		assertEquals("已加入我的猜想", ShadowToast.getTextOfLatestToast());
		// After a like, the label is expected to change to the same text as the toast.
		assertEquals("已加入我的猜想", like.getText().toString());
	}
}
