/*
 * Click handler for a vote answer view that calls setFocusable(true) on the owning vote popup,
 * which it reaches through the holder's adapter. The tracing enter and exit calls bracket that
 * work.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FocusClickListener implements View.OnClickListener {
    final VotePopup.VoteAdapter.AnswerViewHolder holder;

    FocusClickListener(VotePopup.VoteAdapter.AnswerViewHolder answerViewHolder) {
        this.holder = answerViewHolder;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.holder.voteAdapter.dialog.setFocusable(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
