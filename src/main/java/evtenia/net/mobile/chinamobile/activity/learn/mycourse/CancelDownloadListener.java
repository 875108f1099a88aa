/*
 * Aborts a document download from a dialog button. It clears the activity's isDownloading flag,
 * deletes any local file already written, and resets and closes the progress dialog, printing any
 * exception rather than throwing it.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.content.DialogInterface;

import evtenia.net.mobile.chinamobile.utils.FileUtils;

class CancelDownloadListener implements DialogInterface.OnClickListener {

    final CourseDetailActivity activity;

    CancelDownloadListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.isDownloading = false;
            if (FileUtils.fileExists(activity.localFilePath)) {
                FileUtils.deleteByPath(activity.localFilePath);
            }
            // Progress goes back to zero before cancel, so the dialog does not keep the old value.
            activity.progressDialog.setProgress(0);
            activity.progressDialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
