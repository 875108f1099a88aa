package evtenia.net.mobile.chinamobile.activity.mine.vote;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Like-vote and submit (job 37): the liked courses are submitted once, as many as the vote asks, while it runs. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class SubmitVoteTest {

	/** chenqi likes two courses of 年度精品课推荐 (two to pick) and submits them; the vote then refuses him and shows his picks as submitted. */
	@Test
	public void likedCoursesAreSubmittedOnce() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "chenqi", "pass7777");
		LikeVoteActivity vote = openVote(host, 1);
		like(host, vote, 0);
		like(host, vote, 1);
		assertEquals("2", vote.likeCount.getText().toString());

		SubmitVoteActivity submit = openSubmit(host, vote);
		assertEquals(2, submit.adapter.getCount());
		submit.bottomBar.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		host.settle(2000);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已提交", submit.statusView.getText().toString());

		LikeVoteActivity again = openVote(host, 1);
		ShadowToast.reset();
		again.onLikeClick(0, null);
		host.settle(200);
		assertEquals("您已参与过此活动!", ShadowToast.getTextOfLatestToast());
		SubmitVoteActivity submitted = openSubmit(host, again);
		assertEquals("已提交", submitted.statusView.getText().toString());
		assertEquals(2, submitted.adapter.getCount());
	}

	/** 季度好课竞猜 wants two courses: none, one or three liked are refused; a removed like leaves the two. */
	@Test
	public void submitTakesAsManyAsTheVoteAsks() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "chenqi", "pass7777");
		LikeVoteActivity vote = openVote(host, 4);
		assertRefused(host, openSubmit(host, vote), "您暂无选择课程，请先去添加！");
		like(host, vote, 0);
		assertRefused(host, openSubmit(host, vote), "请选择您心目中的2名，还有1个名额待您选择哦！");
		like(host, vote, 1);
		like(host, vote, 2);
		SubmitVoteActivity submit = openSubmit(host, vote);
		assertRefused(host, submit, "看来这些都是您喜爱的，可惜只能选择2名哦！");

		submit.onDelete(2);
		host.settle(1500);
		assertEquals("已取消", ShadowToast.getTextOfLatestToast());
		assertEquals("(2)", submit.countView.getText().toString());
		LikeVoteActivity after = openVote(host, 4);
		assertEquals(1, after.votesByCategory.get(0).get(1).getSortOrder());
		assertEquals(0, after.votesByCategory.get(0).get(2).getSortOrder());
	}

	/** An ended vote (2025 年度好课竞猜) takes no like, and its submit screen says it has ended. */
	@Test
	public void anEndedVoteRefusesLikes() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "chenqi", "pass7777");
		LikeVoteActivity vote = openVote(host, 3);
		ShadowToast.reset();
		vote.onLikeClick(0, null);
		host.settle(200);
		assertEquals("活动已结束!", ShadowToast.getTextOfLatestToast());
		assertRefused(host, openSubmit(host, vote), "活动已结束");
	}

	/** Mine's vote list and the like-vote at the given row. */
	private static LikeVoteActivity openVote(AppHost host, int row) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteListActivity.class);
		VoteListActivity list = host.start(intent);
		host.settle(1500);
		list.adapter.onItemClick(row);
		LikeVoteActivity vote = (LikeVoteActivity) host.follow(1000);
		host.settle(1500);
		return vote;
	}

	private static void like(AppHost host, LikeVoteActivity vote, int position) throws Exception {
		vote.onLikeClick(position, null);
		host.settle(1500);
		assertEquals("已加入我的猜想", ShadowToast.getTextOfLatestToast());
	}

	private static SubmitVoteActivity openSubmit(AppHost host, LikeVoteActivity vote) throws Exception {
		vote.likeLayout.performClick();
		SubmitVoteActivity submit = (SubmitVoteActivity) host.follow(1000);
		host.settle(300);
		return submit;
	}

	private static void assertRefused(AppHost host, SubmitVoteActivity submit, String message) throws Exception {
		ShadowToast.reset();
		submit.bottomBar.performClick();
		host.settle(200);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}
}
