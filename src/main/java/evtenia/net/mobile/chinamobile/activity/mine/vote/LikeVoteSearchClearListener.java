/*
 * Clear button for the like-vote search field: it empties the text and hides itself.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 清空点击监听器。
 */
class LikeVoteSearchClearListener implements View.OnClickListener {

    final LikeVoteActivity activity;

    LikeVoteSearchClearListener(LikeVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // One side of this test or the other holds for any text, so the field is emptied on every
        // tap.
        if (!(activity.searchEdit.getText().toString().trim().isEmpty()) || "".equals(activity.searchEdit.getText().toString().trim())) {
            activity.searchEdit.setText("");
        }
        activity.clearButton.setVisibility(View.INVISIBLE);
        NBSEventTraceEngine.onClickEventExit();
    }
}
