/*
 * Confirmation dialog owned by the player activity. Its confirm button runs the activity's
 * leave-room cleanup and then closes the dialog, while the cancel override is empty.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.content.Context;

import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class DelayedPopup extends ConfirmDialog {
    final NewGenseePlayerActivity activity;

    DelayedPopup(NewGenseePlayerActivity activity, Context context, String message, int confirmTextId, int cancelTextId, boolean showConfirm, boolean showCancel) {
        super(context, message, confirmTextId, cancelTextId, showConfirm, showCancel);
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        this.activity.leaveRoomCleanup();
        dismissDialog();
    }
}
