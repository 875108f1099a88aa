package evtenia.net.mobile.chinamobile.activity.information;

import android.content.Context;
import android.content.Intent;

import evtenia.net.mobile.chinamobile.activity.register.RegisterPhoneActivity;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

/**
 * Prompt in which confirm only closes dialog2. Cancel closes it and opens RegisterPhoneActivity.
 */
class RegisterPromptDialog extends ConfirmDialog {
    final InformationDetailWebActivity activity;

    RegisterPromptDialog(InformationDetailWebActivity informationdetailwebactivity, Context context, int i,
            String s, String s1, boolean flag, boolean flag1) {
        super(context, i, s, s1, flag, flag1);
        activity = informationdetailwebactivity;
    }

    @Override
    public void onConfirm() {
        activity.dialog2.cancelDialog();
    }

    @Override
    public void onCancel() {
        activity.dialog2.cancelDialog();
        Intent intent = new Intent(activity, RegisterPhoneActivity.class);
        activity.startActivity(intent);
    }
}
