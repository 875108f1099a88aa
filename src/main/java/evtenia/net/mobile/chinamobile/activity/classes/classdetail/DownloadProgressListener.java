/*
 * Connects the progress utility to DownloadTask. Each callback stores the total length on the task
 * and forwards the running sum through publishProgress.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import evtenia.net.mobile.chinamobile.utils.progress.ProgressListener;

class DownloadProgressListener implements ProgressListener {
	final TrainClassDetailActivity.DownloadTask task;

    DownloadProgressListener(TrainClassDetailActivity.DownloadTask task) {
        this.task = task;
    }
	@Override
	public void onProgress(int fileLen, int sum) {
		task.fileLength = fileLen;
		task.publishProgress(sum);
	}
	
}
