/*
 * Starts LikeVoteActivity directly with a LessonDetail and vote id 2 as extras, likes the first
 * course through onLikeClick, and checks that the counter and that course's sortOrder both become
 * 1. A second screen started from the same Intent has fresh state, so reading the same 1 there
 * shows the like came back from the server.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;

/** Like-vote (job 37): a like is sent, counted on the screen and kept by the server for the next visit. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class LikeVoteTest {

	@Test
	public void aLikeIsCountedAndKept() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		LessonDetail vote = new LessonDetail();
		vote.setId(2L);
		vote.setFileType("年度精品课推荐");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikeVoteActivity.class);
		// Vote 2 is passed twice, once inside the LessonDetail and once as its own extra; the two
		// must agree.
		intent.putExtra("currentVote", vote);
		intent.putExtra("voteId", 2L);
		LikeVoteActivity screen = host.start(intent);
		host.settle(2000);

		// Position 0 with a null view likes the first course of the current category.
		screen.onLikeClick(0, null);
		host.settle(2000);
		assertEquals("1", screen.likeCount.getText().toString().trim());
		// A sortOrder of 1 marks the course as liked, read from the category at currentIndex.
		assertEquals(1, screen.votesByCategory.get(screen.currentIndex).get(0).getSortOrder());

		LikeVoteActivity again = host.start(intent);
		host.settle(2000);
		assertEquals(1, again.votesByCategory.get(again.currentIndex).get(0).getSortOrder());
	}
}
