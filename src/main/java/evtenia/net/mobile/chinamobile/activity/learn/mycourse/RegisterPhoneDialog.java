/*
 * Two-button dialog for phone registration. Confirm only cancels the activity's warmDialog; cancel
 * also cancels warmDialog and then starts RegisterPhoneActivity.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.content.Context;
import android.content.Intent;

import evtenia.net.mobile.chinamobile.activity.register.RegisterPhoneActivity;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class RegisterPhoneDialog extends ConfirmDialog {

    final CourseDetailActivity activity;

    RegisterPhoneDialog(CourseDetailActivity activity, Context context, int titleResId,
                               String message, String yesText, boolean yesCancelsAll, boolean overrideNo) {
        super(context, titleResId, message, yesText, yesCancelsAll, overrideNo);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.warmDialog.cancelDialog();
    }

    @Override
    public void onCancel() {
        // Cancel is the path that navigates: warmDialog is closed first, then the registration
        // screen is launched from the activity.
        activity.warmDialog.cancelDialog();
        Intent intent = new Intent(activity, RegisterPhoneActivity.class);
        activity.startActivity(intent);
    }
}
