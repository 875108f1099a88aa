/*
 * Toggles the vote detail description. The content text and offlineView are shown or hidden
 * together, and the icon switches between the open and close images.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;

/**
 * 展开收起点击监听器。
 */
class VoteDetailExpandClickListener implements View.OnClickListener {

    final VoteDetailActivity activity;

    VoteDetailExpandClickListener(VoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // contentText's visibility is the only state kept here; VoteDetailScrollListener also
        // reads it to place the floating tabs.
        if (activity.contentText.getVisibility() == View.VISIBLE) {
            activity.iconView.setImageResource(R.drawable.open);
            activity.contentText.setVisibility(View.GONE);
            activity.offlineView.setVisibility(View.GONE);
        } else {
            activity.iconView.setImageResource(R.drawable.close);
            activity.contentText.setVisibility(View.VISIBLE);
            activity.offlineView.setVisibility(View.VISIBLE);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
