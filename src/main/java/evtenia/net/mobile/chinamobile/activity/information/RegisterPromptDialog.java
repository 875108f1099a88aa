/*
 * Two-button prompt tied to InformationDetailWebActivity. Both buttons close the activity's
 * registerDialog, and cancel also starts RegisterPhoneActivity from that activity.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.content.Context;
import android.content.Intent;

import evtenia.net.mobile.chinamobile.activity.register.RegisterPhoneActivity;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

/**
 * Prompt in which confirm only closes registerDialog. Cancel closes it and opens RegisterPhoneActivity.
 */
class RegisterPromptDialog extends ConfirmDialog {
    final InformationDetailWebActivity activity;

    RegisterPromptDialog(InformationDetailWebActivity activity, Context context, int titleResId,
            String yesButtonText, String noButtonText, boolean hideButtons, boolean cancelOnNo) {
        // The text is given as a resource id, so ConfirmDialog's resource-id constructor is used.
        super(context, titleResId, yesButtonText, noButtonText, hideButtons, cancelOnNo);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.registerDialog.cancelDialog();
    }

    @Override
    public void onCancel() {
        activity.registerDialog.cancelDialog();
        Intent intent = new Intent(activity, RegisterPhoneActivity.class);
        activity.startActivity(intent);
    }
}
