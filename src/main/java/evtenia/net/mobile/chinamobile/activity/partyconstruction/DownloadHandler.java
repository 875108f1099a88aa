/*
 * Drives the course detail screen's download progress dialog from handler messages and, once a
 * download completes, decrypts the file and opens it in an outside viewer. Message code 100
 * reports a network failure and 0 carries the total length under "fileLen". Code 1 carries the
 * amount read so far under "sum", and any other code means the download finished. On completion
 * the file at the activity's encryptedPath becomes a temporary readable copy, and its path is
 * stored on the activity before a viewer intent for its extension is started.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Locale;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.IntentFactory;
import evtenia.net.mobile.chinamobile.utils.XorCrypto;

class DownloadHandler extends Handler {
    final JumpCourseDetailActivity activity;

    DownloadHandler(final JumpCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            activity. progressDialog.cancel();
            Toast.makeText(activity, "更新失败，网络连接异常", Toast.LENGTH_SHORT).show();
            return;
        }
        if (msg.what == 0) {
            // The length sets the bar's maximum, so later progress messages are measured against
            // it.
            activity. progressDialog.setMax(Integer.valueOf(msg.getData().getInt("fileLen")));
            return;
        }
        if (msg.what == 1) {
            activity. progressDialog.setProgress(Integer.valueOf(msg.getData().getInt("sum")));
            return;
        }
        // The bar is filled to its maximum before it closes, whatever the last progress value was.
        activity. progressDialog.setProgress(activity.progressDialog.getMax());
        activity. progressDialog.cancel();
        // The extension keeps its dot and is lower-cased, so "notes.PDF" gives ".pdf".
        String tool = activity.fileName.substring(activity.fileName.lastIndexOf('.')).toLowerCase(Locale.CHINA);
        // The key is a fixed prefix joined to the course's file key. An empty returned path counts
        // as failure, so nothing is stored or opened.
        String decryptedPath = XorCrypto.encryptFileToTemp(activity.encryptedPath, "mobileilearning" + activity.course.getFileKey());
        if ("".equals(decryptedPath)) {
            Toast.makeText(activity, "解密文件失败", Toast.LENGTH_SHORT).show();
            return;
        }

        activity.decryptedPath = decryptedPath;
        try {
            // Other extensions open nothing.
            if (".pdf".equals(tool)) {
                Intent intent = IntentFactory.createPdfIntent(decryptedPath);
                activity.startActivity(intent);
            } else if (".doc".equals(tool) || ".docx".equals(tool.toLowerCase(Locale.CHINA))) {
                Intent intent = IntentFactory.createWordIntent(decryptedPath);
                activity.startActivity(intent);
            } else if (".xls".equals(tool) || ".xlsx".equals(tool.toLowerCase(Locale.CHINA))) {
                Intent intent = IntentFactory.createExcelIntent(decryptedPath);
                activity.startActivity(intent);
            } else if (".ppt".equals(tool) || ".pptx".equals(tool.toLowerCase(Locale.CHINA))) {
                Intent intent = IntentFactory.createPptIntent(decryptedPath);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            // If a viewer intent cannot be started, for example because no installed app handles
            // it, the user gets a toast instead of a crash.
            Toast.makeText(activity, R.string.other_course_tool_notfind, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // Only the completion path reaches this, and only after decryption succeeded.
        super.handleMessage(msg);
    }
}
