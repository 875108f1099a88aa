/*
 * Handles a tap on a single-choice answer by clearing the chosen flag on every answer of the
 * question and marking the tapped one. It also enables and restyles the popup's OK control, then
 * asks the adapter to redraw so the rows show the new choice. Unlike the multiple-choice path, it
 * does not touch pendingCount.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.view.View;

import com.gensee.vote.VoteAnswer;
import com.gensee.vote.VoteQuestion;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;

class AnswerSelectListener implements View.OnClickListener {
    final VoteAnswer selectedAnswer;
    final VotePopup.VoteAdapter.AnswerViewHolder holder;
    final VoteQuestion question;

    AnswerSelectListener(VotePopup.VoteAdapter.AnswerViewHolder answerViewHolder, VoteQuestion voteQuestion, VoteAnswer voteAnswer) {
        this.holder = answerViewHolder;
        this.question = voteQuestion;
        this.selectedAnswer = voteAnswer;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Clearing all answers first keeps at most one answer chosen for this question.
        for (VoteAnswer answer : this.question.getM_answers()) {
            if (answer.isM_bChoose()) {
                answer.setM_bChoose(false);
            }
        }
        this.holder.voteAdapter.dialog.okLayout.setEnabled(true);
        this.holder.voteAdapter.dialog.okText.setBackground(this.holder.voteAdapter.dialog.playerActivity.getResources().getDrawable(R.drawable.gensee_net_pop_textview));
        this.selectedAnswer.setM_bChoose(true);
        this.holder.voteAdapter.notifyDataSetChanged();
        NBSEventTraceEngine.onClickEventExit();
    }
}
