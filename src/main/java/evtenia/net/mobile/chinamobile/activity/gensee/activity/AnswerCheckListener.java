/*
 * Handles a tap on a multiple-choice answer's checkbox: it adjusts the popup's shared
 * pendingCount, works out whether the OK control is enabled and styled as active, then records the
 * checkbox state on the answer. OK stays enabled while pendingCount is above zero. With nothing
 * ticked, OK stays enabled only when the popup has a text question that already holds typed text
 * (hasExtraText), which AnswerTextWatcher keeps up to date.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.view.View;

import com.gensee.vote.VoteAnswer;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;

class AnswerCheckListener implements View.OnClickListener {
    final VoteAnswer answer;
    final VotePopup.VoteAdapter.AnswerViewHolder holder;

    AnswerCheckListener(VotePopup.VoteAdapter.AnswerViewHolder answerViewHolder, VoteAnswer voteAnswer) {
        this.holder = answerViewHolder;
        this.answer = voteAnswer;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // isChecked is read as the state after the tap, so checked counts as a new tick (+1) and
        // unchecked as a removed one (-1). For example, ticking two boxes and then unticking one
        // leaves pendingCount at 1, and OK stays enabled.
        if (this.holder.multiCheck.isChecked()) {
            VotePopup votePopup = this.holder.voteAdapter.dialog;
            votePopup.pendingCount++;
        } else {
            VotePopup votePopup = this.holder.voteAdapter.dialog;
            votePopup.pendingCount--;
        }
        if (this.holder.voteAdapter.dialog.pendingCount > 0) {
            this.holder.voteAdapter.dialog.okLayout.setEnabled(true);
            this.holder.voteAdapter.dialog.okText.setBackground(this.holder.voteAdapter.dialog.playerActivity.getResources().getDrawable(R.drawable.gensee_net_pop_textview));
        } else if (this.holder.voteAdapter.dialog.hasTextQuestion) {
            if (this.holder.voteAdapter.dialog.hasExtraText) {
                this.holder.voteAdapter.dialog.okLayout.setEnabled(true);
                this.holder.voteAdapter.dialog.okText.setBackground(this.holder.voteAdapter.dialog.playerActivity.getResources().getDrawable(R.drawable.gensee_net_pop_textview));
            } else {
                this.holder.voteAdapter.dialog.okText.setBackground(this.holder.voteAdapter.dialog.playerActivity.getResources().getDrawable(R.drawable.gensee_pop_vote_ok_textview));
                this.holder.voteAdapter.dialog.okLayout.setEnabled(false);
            }
        } else {
            this.holder.voteAdapter.dialog.okText.setBackground(this.holder.voteAdapter.dialog.playerActivity.getResources().getDrawable(R.drawable.gensee_pop_vote_ok_textview));
            this.holder.voteAdapter.dialog.okLayout.setEnabled(false);
        }
        // The answer's chosen flag is set only after the OK state is settled, and it mirrors the
        // checkbox.
        this.answer.setM_bChoose(this.holder.multiCheck.isChecked());
        NBSEventTraceEngine.onClickEventExit();
    }
}
