/*
 * Confirm dialog that prompts the user to register: both buttons close the activity's
 * unregisterDialog, and confirming also opens the phone registration screen.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.content.Context;
import android.content.Intent;

import evtenia.net.mobile.chinamobile.activity.register.RegisterPhoneActivity;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class RegisterPromptDialog extends ConfirmDialog {
    final NewSpecailAreaDetailActivity activity;

    RegisterPromptDialog(NewSpecailAreaDetailActivity activity, Context context, int viewId, String msg, String description, boolean strongConfirm,
                         boolean noConfirm) {
        super(context, viewId, msg, description, strongConfirm, noConfirm);
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // Cancels the dialog stored in the activity's unregisterDialog field, not this object
        // directly.
        activity.unregisterDialog.cancelDialog();
    }

    @Override
    public void onConfirm() {
        activity.unregisterDialog.cancelDialog();
        // The dialog is dismissed before the registration activity starts.
        Intent intent = new Intent(activity, RegisterPhoneActivity.class);
        activity.startActivity(intent);
    }
}
