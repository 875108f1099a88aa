/*
 * Dialog button handler that drops a file download on the course detail screen, undoing its state
 * on screen and on disk.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.content.DialogInterface;

import evtenia.net.mobile.chinamobile.utils.FileUtils;

class DownloadCancelListener implements DialogInterface.OnClickListener {
    final JumpCourseDetailActivity activity;

    DownloadCancelListener(final JumpCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The downloading flag is cleared first. The partial encrypted file is deleted only if
            // it exists. Any exception is printed and swallowed, so the dialog callback never
            // throws.
            activity.downloading = false;
            if (FileUtils.fileExists(activity.encryptedPath)) {
                FileUtils.deleteByPath(activity.encryptedPath);
            }
            activity. progressDialog.setProgress(0);
            activity. progressDialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
