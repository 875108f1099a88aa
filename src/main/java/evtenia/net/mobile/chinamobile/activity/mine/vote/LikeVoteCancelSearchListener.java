/*
 * Cancelling a search on the like-vote screen puts the activity back into a loading state and asks
 * it to reload the votes with an empty keyword.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 取消事件监听器。
 */
class LikeVoteCancelSearchListener implements View.OnClickListener {

    final LikeVoteActivity activity;

    LikeVoteCancelSearchListener(LikeVoteActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The list is hidden and the loading view shown before loadVotes runs, so old search
        // results are not visible while the unfiltered list is fetched.
        activity.listView.setVisibility(View.INVISIBLE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.clickRefreshView.setVisibility(View.INVISIBLE);
        activity.loadVotes("");
        NBSEventTraceEngine.onClickEventExit();
    }
}
