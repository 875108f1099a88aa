/*
 * Forwards download progress into a ChapterAdapter.DownloadTask. The raw progress value is stored
 * on the task, while only the percent is published, wrapped in a one-element Integer array.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse.detail;

import evtenia.net.mobile.chinamobile.utils.progress.ProgressListener;

class DownloadProgressListener implements ProgressListener {
    final ChapterAdapter.DownloadTask task;

    DownloadProgressListener(ChapterAdapter.DownloadTask downloadTask) {
        this.task = downloadTask;
    }

    @Override
    public void onProgress(int progress, int percent) {
        this.task.progress = progress;
        this.task.publishProgress(new Integer[]{Integer.valueOf(percent)});
    }
}
