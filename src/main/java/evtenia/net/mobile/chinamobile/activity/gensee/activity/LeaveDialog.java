/*
 * Confirm dialog for leaving playback. On confirm it finishes the activity outright when
 * activity.hasError is set, and otherwise asks rtSdk to leave; in both cases it then dismisses
 * itself through onCancel.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.content.Context;

import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class LeaveDialog extends ConfirmDialog {
    final NewGenseePlayerActivity activity;

    LeaveDialog(NewGenseePlayerActivity outer, Context context, int titleRes, int positiveRes, int cancelRes, boolean dismissOnPositive, boolean showNeutral) {
        super(context, titleRes, positiveRes, cancelRes, dismissOnPositive, showNeutral);
        this.activity = outer;
    }

    @Override
    public void onConfirm() {
        if(activity.hasError) {
            activity.finish();
        } else {
            activity.rtSdk.leave(false, null);
        }

        // Routing through onCancel gives both buttons the same single dismissal path.
        this.onCancel();
    }

    @Override
    public void onCancel() {
        this.dismissDialog();
    }
}
