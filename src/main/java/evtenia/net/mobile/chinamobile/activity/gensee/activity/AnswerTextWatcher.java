/*
 * Watches the free-text answer field of a vote question, copies its text into the question and
 * toggles the popup's OK control. Android calls onTextChanged before afterTextChanged for each
 * edit, so the enable state and hasExtraText flag set in afterTextChanged are what remain after
 * each keystroke. AnswerCheckListener reads hasExtraText when no choice is ticked.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.gensee.vote.VoteQuestion;

import evtenia.net.mobile.chinamobile.R;

class AnswerTextWatcher implements TextWatcher {
    final VotePopup.VoteAdapter.AnswerViewHolder holder;
    final VoteQuestion question;

    AnswerTextWatcher(VotePopup.VoteAdapter.AnswerViewHolder answerViewHolder, VoteQuestion voteQuestion) {
        this.holder = answerViewHolder;
        this.question = voteQuestion;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For an empty field, OK stays enabled only if some choice is ticked (pendingCount > 0)
        // and is disabled otherwise. Non-empty text disables OK here, and afterTextChanged then
        // enables it again.
        if (this.holder.answerInput.getText().toString().isEmpty()) {
            if (this.holder.voteAdapter.dialog.pendingCount > 0) {
                this.holder.voteAdapter.dialog.okLayout.setEnabled(true);
                this.holder.voteAdapter.dialog.okText.setBackground(this.holder.voteAdapter.dialog.playerActivity.getResources().getDrawable(R.drawable.gensee_net_pop_textview));
                return;
            }
            this.holder.voteAdapter.dialog.okText.setBackground(this.holder.voteAdapter.dialog.playerActivity.getResources().getDrawable(R.drawable.gensee_pop_vote_ok_textview));
            this.holder.voteAdapter.dialog.okLayout.setEnabled(false);
            return;
        }
        this.holder.voteAdapter.dialog.okText.setBackground(this.holder.voteAdapter.dialog.playerActivity.getResources().getDrawable(R.drawable.gensee_pop_vote_ok_textview));
        this.holder.voteAdapter.dialog.okLayout.setEnabled(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The question's answer text is updated on every change, including to an empty string when
        // the field is cleared.
        this.question.setM_strAnwser(this.holder.answerInput.getText().toString());
        if (this.holder.answerInput.getText().toString().isEmpty()) {
            this.holder.voteAdapter.dialog.hasExtraText = false;
            if (this.holder.voteAdapter.dialog.pendingCount > 0) {
                this.holder.voteAdapter.dialog.okLayout.setEnabled(true);
                this.holder.voteAdapter.dialog.okText.setBackground(this.holder.voteAdapter.dialog.playerActivity.getResources().getDrawable(R.drawable.gensee_net_pop_textview));
                return;
            }
            this.holder.voteAdapter.dialog.okText.setBackground(this.holder.voteAdapter.dialog.playerActivity.getResources().getDrawable(R.drawable.gensee_pop_vote_ok_textview));
            this.holder.voteAdapter.dialog.okLayout.setEnabled(false);
            return;
        }
        // Any non-empty text enables OK whatever pendingCount holds. For example, typing one
        // character with no choice ticked still allows submitting.
        this.holder.voteAdapter.dialog.hasExtraText = true;
        this.holder.voteAdapter.dialog.okText.setBackground(this.holder.voteAdapter.dialog.playerActivity.getResources().getDrawable(R.drawable.gensee_net_pop_textview));
        this.holder.voteAdapter.dialog.okLayout.setEnabled(true);
    }
}
