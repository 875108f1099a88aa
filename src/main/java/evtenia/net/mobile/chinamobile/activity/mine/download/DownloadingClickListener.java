/*
 * Handles a tap on a downloading row's action button according to the application's network type
 * and the task's status. Network type 0 only shows a toast; types 2 and 3 first check the
 * wifi-only preference; any other type goes straight to the status handling. Status 0 starts a new
 * download and records its id, 1 and 2 pause the queued download, 4 resumes it, and outside types
 * 2 and 3 status 8 may hand the finished zip to the adapter for unzipping. Every return path calls
 * onClickEventExit to close the trace opened at entry.
 */
package evtenia.net.mobile.chinamobile.activity.mine.download;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.CacheKeys;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.utils.CourseDownloadManager;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.utils.download.TaskInfo;

class DownloadingClickListener implements View.OnClickListener {
    final DownloadingListAdapter adapter;
    final int position;

    DownloadingClickListener(DownloadingListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Read with the position captured at bind time, which indexes the adapter's current items
        // list.
        TaskInfo item = this.adapter.items.get(this.position);
        if (MlsApplication.networkType == 0) {
            ToastHelper.showToast("暂无网络，请稍后重试。");
            NBSEventTraceEngine.onClickEventExit();
        } else {
            // Types 2 and 3 go to the else branch, which adds the wifi-only check and has no
            // status 8 handling; every other non-zero type lands here.
            if (MlsApplication.networkType != 3 && MlsApplication.networkType != 2) {
                // With downloadEnabled false a tap does nothing beyond the trace calls.
                if (this.adapter.downloadEnabled) {
                    if (item.getStatus() == 0) {
                        // startDownload returns -1 when storage is not mounted or enqueueing
                        // throws, so only a real id is saved.
                        long downloadId = this.adapter.startDownload(item.getLocalPath(), item.getTitle());
                        if (downloadId != -1L) {
                            TaskInfo task = new TaskInfo();
                            task.setDownloadedBytes(downloadId);
                            task.setTotalBytes(item.getTotalBytes());
                            // The new id goes to the database and into the fragment's list entry
                            // at the same position, so later pause and resume calls, which use
                            // getDownloadedBytes(), can target this download.
                            this.adapter.downloadTaskDao.updateDownloadInfo(String.valueOf(downloadId), item.getTitle(), item.getTotalBytes(), item.getLocalPath());
                            this.adapter.fragment.getDownloadingList().get(this.position).setDownloadedBytes(downloadId);
                        }
                    }

                    if (item.getStatus() == 8) {
                        boolean needsUnzip = false;
                        // Unzip states 0 and 2 both lead to unzipping; e.g. state 1 skips the
                        // block.
                        if (this.adapter.downloadTaskDao.getUnzipState(item.getTotalBytes()) == 0 || 2 == this.adapter.downloadTaskDao.getUnzipState(item.getTotalBytes())) {
                            needsUnzip = true;
                        }

                        if (needsUnzip && item.getStatus() == 8) {
                            // The course id is looked up from the download id in
                            // getDownloadedBytes(), then used to find the finished zip path;
                            // onDownloadFinished unzips it on its own thread.
                            long courseId = this.adapter.downloadTaskDao.getCourseIdByDownloadId(String.valueOf(item.getDownloadedBytes()));
                            String zipPath = this.adapter.downloadTaskDao.getFinishedZipPath(courseId);
                            long downloadedId = item.getDownloadedBytes();
                            this.adapter.onDownloadFinished(zipPath, courseId, downloadedId);
                        }
                    }

                    // Statuses 1 and 2 pause and 4 resumes, each by the download id; any other
                    // status matches no case and changes nothing.
                    switch (item.getStatus()) {
                        case 1:
                            CourseDownloadManager.getInstance(this.adapter.activity).getDownloadQueue().pauseDownload(item.getDownloadedBytes());
                            break;
                        case 2:
                            CourseDownloadManager.getInstance(this.adapter.activity).getDownloadQueue().pauseDownload(item.getDownloadedBytes());
                            break;
                        case 4:
                            CourseDownloadManager.getInstance(this.adapter.activity).getDownloadQueue().resumeDownload(item.getDownloadedBytes());
                    }
                }
            } else {
                // A stored value of "1" blocks any action on these network types; a missing key
                // reads as an empty string and lets the tap through.
                String wifiOnly = this.adapter.prefs.getString(CacheKeys.infoWifiDownloadKey, "");
                if (wifiOnly.equals("1")) {
                    ToastHelper.showToast("你已开启只在wifi下载，如仍需下载可到“我的-更多设置”中开启。");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                if (this.adapter.downloadEnabled) {
                    // Same start-and-record step as the other branch, with no status 8 handling
                    // after it.
                    if (item.getStatus() == 0) {
                        long downloadId = this.adapter.startDownload(item.getLocalPath(), item.getTitle());
                        if (downloadId != -1L) {
                            TaskInfo task = new TaskInfo();
                            task.setDownloadedBytes(downloadId);
                            task.setTotalBytes(item.getTotalBytes());
                            this.adapter.downloadTaskDao.updateDownloadInfo(String.valueOf(downloadId), item.getTitle(), item.getTotalBytes(), item.getLocalPath());
                            this.adapter.fragment.getDownloadingList().get(this.position).setDownloadedBytes(downloadId);
                        }
                    }

                    switch (item.getStatus()) {
                        case 1:
                            CourseDownloadManager.getInstance(this.adapter.activity).getDownloadQueue().pauseDownload(item.getDownloadedBytes());
                            break;
                        case 2:
                            CourseDownloadManager.getInstance(this.adapter.activity).getDownloadQueue().pauseDownload(item.getDownloadedBytes());
                            break;
                        case 4:
                            CourseDownloadManager.getInstance(this.adapter.activity).getDownloadQueue().resumeDownload(item.getDownloadedBytes());
                    }
                }
            }

            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
