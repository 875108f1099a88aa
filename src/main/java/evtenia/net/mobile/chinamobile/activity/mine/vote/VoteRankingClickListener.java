/*
 * Opens VoteRankingActivity for the current vote, passing its id and name.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 投票排行点击监听器。
 */
class VoteRankingClickListener implements View.OnClickListener {

    final VoteDetailActivity activity;

    VoteRankingClickListener(VoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent(activity, VoteRankingActivity.class);
        // The keys "voteid" and "votename" are lowercase, unlike the "voteId" key used elsewhere,
        // so the ranking screen must read these exact keys. The name is taken from getFileType.
        intent.putExtra("voteid", activity.voteId);
        intent.putExtra("votename", activity.currentVote.getFileType());
        activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
