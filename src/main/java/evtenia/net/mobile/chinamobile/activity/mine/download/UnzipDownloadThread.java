/*
 * Unzips a finished course archive on a background thread and records the result in the adapter's
 * repository. The unzip state is marked failed before work starts, so that mark stays if the run
 * stops before ZipUtils returns. Flag "3" marks the course unzipped, deletes the archive and
 * broadcasts "downloadid". Every other result resets the state, and flag "2" also shows the
 * no-space toast.
 */
package evtenia.net.mobile.chinamobile.activity.mine.download;

import android.content.Intent;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.FileUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.utils.ZipUtils;

class UnzipDownloadThread extends Thread {

	private final String zipPath;
	private final long downloadId;
	private final DownloadingListAdapter adapter;
	private final long courseId;

	UnzipDownloadThread(DownloadingListAdapter downloadingListAdapter,
			long courseId, String zipPath, long downloadId) {

		adapter = downloadingListAdapter;
		this.courseId = courseId;
		this.zipPath = zipPath;
		this.downloadId = downloadId;
	}

	@Override
	public void run() {
		String unzipFlag = null;
		String destPath = null;
		// 正式启动解压线程
		adapter.downloadTaskDao.markUnzipFailed(courseId);
		LogUtils.logError("downloading finished,  unziping Thread is starting... :"
				+ zipPath);
		// The target folder is the fixed path plus the course id; for example, id 42 gives
		// "/mnt/sdcard/SampleApp/download/42/".
		destPath = "/mnt/sdcard/SampleApp/download/" + courseId + "/";
		unzipFlag = ZipUtils.unzipFile(zipPath, destPath, null, false);

		if ("3".equals(unzipFlag)) {
			adapter.downloadTaskDao.markUnzipped(courseId);
			FileUtils.deleteByPath(zipPath);
			Intent downloadIntent = new Intent("evtenia.net.mobile.chinamobile.service.DownloadService");
			downloadIntent.putExtra("downloadid", downloadId);
			// setAction replaces the constructor's action, so the broadcast is sent as
			// "downloadid". DownloadingFragment answers that action with message 2.
			downloadIntent.setAction("downloadid");
			adapter.context.sendBroadcast(downloadIntent);
		} else if ("1".equals(unzipFlag)) {

			adapter.downloadTaskDao.resetUnzip(courseId);
		} else if ("2".equals(unzipFlag)) {

			adapter.downloadTaskDao.resetUnzip(courseId);
			// 解压空间不足提示通知标记
			ToastHelper.showToast(R.string.downloading_no_space);
		} else {
			// 重置解压状态
			adapter.downloadTaskDao.resetUnzip(courseId);
		}

	}

}
