/*
 * Confirmation dialog tied to a vote popup. Confirming closes it and resets the popup's
 * answeredCount to zero; the cancel override is empty.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.content.Context;

import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class TimedVotePopup extends ConfirmDialog {
    final VotePopup votePopup;

    TimedVotePopup(VotePopup votePopup, Context context, int messageId, int confirmTextId, int cancelTextId, boolean showConfirm, boolean showCancel) {
        super(context, messageId, confirmTextId, cancelTextId, showConfirm, showCancel);
        this.votePopup = votePopup;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        dismissDialog();
        this.votePopup.answeredCount = 0;
    }
}
