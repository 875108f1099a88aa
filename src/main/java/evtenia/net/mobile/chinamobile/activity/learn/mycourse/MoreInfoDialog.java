/*
 * Confirmation dialog whose buttons act through the activity's warmDialog. Confirming clears the
 * app-wide cache flag and dismisses it; cancelling closes it and opens the MoreInfo screen.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.content.Context;
import android.content.Intent;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.activity.more.MoreInfo;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class MoreInfoDialog extends ConfirmDialog {

    final CourseDetailActivity activity;

    MoreInfoDialog(CourseDetailActivity activity, Context context, int titleResId,
                          String message, String yesText, boolean yesCancelsAll, boolean overrideNo) {
        super(context, titleResId, message, yesText, yesCancelsAll, overrideNo);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Unlike onCancel, confirming opens no screen; the user stays where they are.
        AppConfig.isCacheEnabled = false;
        activity.warmDialog.dismissDialog();
    }

    @Override
    public void onCancel() {
        activity.warmDialog.cancelDialog();
        Intent intent = new Intent();
        intent.setClass(activity, MoreInfo.class);
        activity.startActivity(intent);
    }
}
