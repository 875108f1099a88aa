/*
 * Bridges a ProgressListener to a ChapterProgressTask: each callback stores the current progress
 * on the task and publishes max as the progress value.
 */
package evtenia.net.mobile.chinamobile.activity.learn.chapterplay;

import evtenia.net.mobile.chinamobile.utils.progress.ProgressListener;

class ChapterProgressListener implements ProgressListener {
    final ChapterAdapter.ChapterProgressTask task;

    ChapterProgressListener(ChapterAdapter.ChapterProgressTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int progress, int max) {
        this.task.progress = progress;
        this.task.publishProgress(new Integer[]{Integer.valueOf(max)});
    }
}
