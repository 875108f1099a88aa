/*
 * Runs on its own thread to extract the zip at zipPath into a per-course folder under external
 * storage, then records the result in the service's download database. ZipUtils.unzipFile
 * returning "3" is treated as success: the course is marked unzipped, the zip is deleted and
 * downloadId is broadcast. Any other flag marks the unzip as failed, and "2" also shows the
 * no-space toast.
 */
package evtenia.net.mobile.chinamobile.utils.download.downloads;

import android.content.Intent;
import android.os.Environment;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.FileUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.utils.ZipUtils;

/**
 * Unzips a finished course package into ChinaMobileLearning/download/&lt;courseId&gt;/, records the
 * outcome and tells the download lists ("downloadid" broadcast) when it succeeded.
 */
class UnzipTask extends Thread {

	final DownloadService service;
	final long courseId;
	final String zipPath;
	final long downloadId;

	UnzipTask(DownloadService service, long courseId, String zipPath, long downloadId) {
		this.service = service;
		this.courseId = courseId;
		this.zipPath = zipPath;
		this.downloadId = downloadId;
	}

	@Override
	public void run() {
		LogUtils.logError("downloading finished,  unziping Thread is starting... :" + zipPath);
		String destPath = Environment.getExternalStorageDirectory().getPath() + "/ChinaMobileLearning/download/" + courseId + "/";
		String unzipFlag = ZipUtils.unzipFile(zipPath, destPath, null, false);
		if ("3".equals(unzipFlag)) {
			service.downloadDatabase.markUnzipped(courseId);
			// The zip is deleted only after success has been recorded, so a failed unzip leaves it
			// in place.
			FileUtils.deleteByPath(zipPath);
			Intent intent = new Intent("downloadid");
			intent.putExtra("downloadid", downloadId);
			service.sendBroadcast(intent);
		} else {
			service.downloadDatabase.markUnzipFailed(courseId);
			if ("2".equals(unzipFlag)) {
				ToastHelper.showToast(R.string.downloading_no_space);
			}
		}
	}
}
