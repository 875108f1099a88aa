/*
 * Click handler for a timetable entry's attachment: it derives a resource id from the URL, opens
 * the local copy if the file cache has it, and otherwise starts the attachment screen with the
 * full URL and the display name.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.AttachMentActivity;
import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.AttachmentOpener;
import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.core.FileCache;

class AttachmentClickListener implements View.OnClickListener {
    final TimetableAdapter adapter;
    final String fileUrl;
    final String fileName;

    AttachmentClickListener(TimetableAdapter adapter, String fileUrl, String fileName) {
        this.adapter = adapter;
        this.fileUrl = fileUrl;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // For "/files/abc123.pdf" the file is "abc123.pdf" and the resource id, cut at the first
        // dot, is "abc123".
        String file = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        String resourceId = file.substring(0, file.indexOf("."));

        boolean isCached = FileCache.isFileCached(resourceId,
                file, null);

        if (isCached) {
            //如果缓存文件存在，则直接打开缓存文件
            String path = FileCache.getFileTempDir() + "/" + "(" + FileCache.sanitizeFileName(resourceId) + ")" + file;
            // The adapter's context is cast to Activity, so the adapter must be built with one.
            AttachmentOpener.open(path, (Activity) adapter.context);
        } else {
            Intent intent = new Intent(adapter.context, AttachMentActivity.class);
            intent.putExtra("attachUrl", "http://" + AppConfig.serverDomain + fileUrl);
            intent.putExtra("attachName", this.fileName);
            adapter.context.startActivity(intent);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
