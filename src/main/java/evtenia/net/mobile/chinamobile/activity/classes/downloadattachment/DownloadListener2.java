/*
 * Callback contract for download progress. DownloadManager registers one implementation on every
 * AttachmentDownloader under the key "public". Events cover a task starting, updating, pausing,
 * resuming and being removed.
 */
package evtenia.net.mobile.chinamobile.activity.classes.downloadattachment;

import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.data.entity.DownloadInfo;

public interface DownloadListener2 {
    void onTaskStarted(DownloadInfo task);
    /**
     * isReadCache is passed by the downloader together with an update.
     */
    void onTaskUpdated(DownloadInfo task, boolean isReadCache);
    void onTaskPaused(DownloadInfo task);
    void onTaskResumed(DownloadInfo task, boolean paused);
    void onTaskRemoved(DownloadInfo task);
}
