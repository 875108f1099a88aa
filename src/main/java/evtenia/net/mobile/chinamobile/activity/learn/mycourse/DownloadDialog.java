/*
 * Confirmation dialog that starts a course download. Confirming clears the app-wide cache flag and
 * asks the activity to download in fragments. It then switches the download button icon to the
 * hover drawable if the DAO still reports an unfinished zip for the introduction's id. Confirm and
 * cancel both close the dialog held in activity.downloadDialog.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.content.Context;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class DownloadDialog extends ConfirmDialog {

    final CourseDetailActivity activity;

    DownloadDialog(CourseDetailActivity activity, Context context, int titleResId,
                          String message, String yesText, boolean yesCancelsAll, boolean overrideNo) {
        super(context, titleResId, message, yesText, yesCancelsAll, overrideNo);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        AppConfig.isCacheEnabled = false;
        activity.startDownloadInFragments();

        // The null check on introduction must run first, because its id is read for the DAO
        // lookup.
        if (activity.introduction != null
                && activity.courseDownloadDao.getUnfinishedZipPath(activity.introduction.getId().longValue()) != null) {
            activity.downloadButtonText.setCompoundDrawablesWithIntrinsicBounds(null,
                    activity.getResources().getDrawable(
                            R.drawable.download_hover), null, null);
        }
        activity.downloadDialog.cancelDialog();
    }

    @Override
    public void onCancel() {
        activity.downloadDialog.cancelDialog();
    }
}
