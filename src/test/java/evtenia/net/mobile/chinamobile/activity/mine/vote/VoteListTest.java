package evtenia.net.mobile.chinamobile.activity.mine.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Votes (job 37): the list shows the server's votes and a vote opens its detail with its items. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class VoteListTest {

	@Test
	public void voteListOpensAVoteWithItsItems() throws Exception {
		AppConfig.setServerDomain(System.getProperty("mls.serverDomain"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteListActivity.class);
		AppHost host = new AppHost();
		VoteListActivity list = host.start(intent);
		host.settle(2000);
		assertEquals(5, list.adapter.getCount());

		list.adapter.onItemClick(0);
		Activity detail = host.follow(1000);
		host.settle(3000);
		String shown = AppHost.describe(detail);
		assertTrue(shown, shown.contains("最受欢迎课程评选") && shown.contains("Java 编程入门") && shown.contains("数据库设计"));
	}

	/** The search box lists the votes whose name holds the word typed. */
	@Test
	public void searchListsMatchingVotes() throws Exception {
		AppConfig.setServerDomain(System.getProperty("mls.serverDomain"));
		AppHost host = new AppHost();
		VoteListActivity list = host.start(new Intent(RuntimeEnvironment.getApplication(), VoteListActivity.class));
		host.settle(2000);
		View search = list.findViewById(R.id.subjectSearch_btn);
		search.performClick();
		list.searchEdit.setText("竞猜");
		search.performClick();
		host.settle(2000);
		assertEquals(2, list.adapter.getCount());
		String shown = AppHost.describe(list);
		assertTrue(shown, shown.contains("2025 年度好课竞猜") && shown.contains("季度好课竞猜") && !shown.contains("新课人气榜"));
	}

	/** A search typed while the first page is still loading cancels that load and lists the matches. */
	@Test
	public void searchWhileLoadingListsMatchingVotes() throws Exception {
		String standIn = System.getProperty("mls.serverDomain");
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// the first page is asked of a server that never answers, so it is still loading at the search
			AppConfig.setServerDomain("training.example:" + silent.getLocalPort());
			VoteListActivity list = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), VoteListActivity.class));
			AppConfig.setServerDomain(standIn);
			View search = list.findViewById(R.id.subjectSearch_btn);
			search.performClick();
			list.searchEdit.setText("竞猜");
			search.performClick();
			new AppHost().settle(2000);
			assertEquals(2, list.adapter.getCount());
			assertTrue(list.loadingView.getVisibility() != View.VISIBLE);
		}
	}
}
