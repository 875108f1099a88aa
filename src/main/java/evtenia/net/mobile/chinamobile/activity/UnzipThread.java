/*
 * Extracts a downloaded course zip on a background thread and reports the outcome to the download
 * service by broadcast. The course is marked unzip-failed before extraction starts, so an
 * interrupted run leaves it in that state. The string returned by unzipFile picks the branch: "3"
 * marks the course unzipped, deletes the zip and broadcasts action "downloadid" with the download
 * id. Every other result resets the unzip state and broadcasts "downloadFail", and "2" also shows
 * a no-space toast.
 */
package evtenia.net.mobile.chinamobile.activity;

import android.content.Intent;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.FileUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.utils.ZipUtils;

class UnzipThread extends Thread {

	final MainActivity activity;
	final long downloadId;
	final long courseId;
	final String zipPath;

	UnzipThread(MainActivity activity, long courseId, String zipPath,
			long downloadId) {
		this.activity = activity;
		this.courseId = courseId;
		this.zipPath = zipPath;
		this.downloadId = downloadId;
	}

	@Override
	public void run() {
		activity.downloadManager.markUnzipFailed(courseId);

		LogUtils.logError("downloading finished,  unziping Thread is starting... :" + zipPath);

		// The target directory is per course, e.g. course 42 extracts into
		// "/mnt/sdcard/ChinaMobileLearning/download/42/".
		String zipFlag = ZipUtils.unzipFile(zipPath, "/mnt/sdcard/ChinaMobileLearning/download/" + courseId + "/", null, false);
		if ("3".equals(zipFlag)) {
			activity.downloadManager.markUnzipped(courseId);
			FileUtils.deleteByPath(zipPath);
			LogUtils.logDebug("mainactivity--------------");
			Intent intent = new Intent("evtenia.net.mobile.chinamobile.service.DownloadService");
			intent.putExtra("downloadid", downloadId);
			// setAction replaces the action given to the constructor, so receivers see
			// "downloadid" and not the service name.
			intent.setAction("downloadid");
			activity.sendBroadcast(intent);
		} else if ("1".equals(zipFlag)) {
			activity.downloadManager.resetUnzip(courseId);
			Intent intent = new Intent("evtenia.net.mobile.chinamobile.service.DownloadService");
			intent.setAction("downloadFail");
			activity.sendBroadcast(intent);
		} else if ("2".equals(zipFlag)) {
			activity.downloadManager.resetUnzip(courseId);
			ToastHelper.showToast(R.string.downloading_no_space);
			Intent intent = new Intent("evtenia.net.mobile.chinamobile.service.DownloadService");
			intent.setAction("downloadFail");
			activity.sendBroadcast(intent);
		} else {
			activity.downloadManager.resetUnzip(courseId);
			Intent intent = new Intent("evtenia.net.mobile.chinamobile.service.DownloadService");
			intent.setAction("downloadFail");
			activity.sendBroadcast(intent);
		}

	}
}
