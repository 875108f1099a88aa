/*
 * ConfirmDialog subclass bound to the submit screen; only the confirm choice has an effect, and it
 * goes to that activity's submitVote.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.content.Context;

import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

/**
 * Confirm dialog: confirming closes submitDialog first and then submits; cancelling does nothing.
 */
class SubmitVoteListView extends ConfirmDialog {

    final SubmitVoteActivity activity;

    SubmitVoteListView(SubmitVoteActivity activity, Context context, int titleResId, boolean hideButtons, boolean cancelOnNo) {
        super(context, titleResId, hideButtons, cancelOnNo);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.submitDialog.cancelDialog();
        activity.submitVote();
    }

    /**
     * Empty: cancelling leaves the votes untouched.
     */
    @Override
    public void onCancel() {

    }
}
