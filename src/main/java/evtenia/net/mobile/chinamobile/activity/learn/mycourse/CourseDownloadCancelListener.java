/*
 * Cancels an in-progress course download from a dialog button, deletes any file at the save path,
 * and resets and closes the progress dialog.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.content.DialogInterface;

import evtenia.net.mobile.chinamobile.utils.FileUtils;

class CourseDownloadCancelListener implements
		DialogInterface.OnClickListener {
	final MyCourseDetailActivity activity;

	CourseDownloadCancelListener(
			MyCourseDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		try {
			// The downloader thread checks this flag after each read and stops copying once it is
			// false.
			activity.loaded = false;
			if (FileUtils.fileExists(activity.savePath)) {
				FileUtils.deleteByPath(activity.savePath);
			}
			activity.progressDialog.setProgress(0);
			activity.progressDialog.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
