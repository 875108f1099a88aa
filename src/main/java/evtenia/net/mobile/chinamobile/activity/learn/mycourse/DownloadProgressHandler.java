/*
 * Main-thread handler that drives the document download progress dialog from worker messages and
 * opens the file when it is done. Message 100 reports failure, 0 carries the total length and 1
 * the bytes received so far. Any other code means completion: the local file is decrypted to a
 * temp path, that path is kept in a static field of the activity, and an Intent is chosen from the
 * extension of documentUrl.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Locale;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.IntentFactory;
import evtenia.net.mobile.chinamobile.utils.XorCrypto;

class DownloadProgressHandler extends Handler {

    final CourseDetailActivity activity;

    DownloadProgressHandler(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 100 only closes the dialog and shows a network failure toast; the Bundle is not
        // read.
        if (msg.what == 100) {
            activity.progressDialog.cancel();
            Toast.makeText(activity, "更新失败，网络连接异常", Toast.LENGTH_SHORT).show();
        } else {
            if (msg.what == 0) {
                // fileLen in the Bundle sets the bar maximum; getInt returns 0 when the key is
                // missing.
                activity.progressDialog.setMax(Integer.valueOf(msg.getData()
                        .getInt("fileLen")));
            } else if (msg.what == 1) {
                activity.progressDialog.setProgress(Integer.valueOf(msg
                        .getData().getInt("sum")));
            } else {
                // Any code other than 100, 0 or 1 is taken as completion, so the bar is filled to
                // its max before the dialog closes.
                activity.progressDialog.setProgress(activity.progressDialog.getMax());
                activity.progressDialog.cancel();
                // The suffix runs from the last dot and is lowercased, e.g. 'docs/Report.PDF'
                // gives '.pdf'; a URL with no dot makes lastIndexOf return -1 and substring throw.
                String suffix = activity.documentUrl.substring(activity.documentUrl.lastIndexOf("."))
                        .toLowerCase(Locale.CHINA);
                // The key is the fixed prefix followed by the course code, so courses with
                // different codes decrypt with different keys; an empty returned path means
                // decryption failed.
                String decryptedPath = XorCrypto.decryptToTempFile(activity.localFilePath,
                        "mobileilearning" + activity.course.getCourseCode());
                if ("".equals(decryptedPath)) {
                    Toast.makeText(activity, "解密文件失败", Toast.LENGTH_SHORT).show();
                } else {
                    CourseDetailActivity.decryptedFilePath = decryptedPath;
                    // Other extensions start nothing. An exception from startActivity, such as no
                    // app able to handle the Intent, shows the missing-tool toast.
                    Intent intent = null;
                    try {
                        if (".pdf".equals(suffix)) {
                            intent = IntentFactory.getPdfFileIntent(decryptedPath);
                            activity.startActivity(intent);
                        } else if (".doc".equals(suffix)
                                || ".docx".equals(suffix
                                .toLowerCase(Locale.CHINA))) {
                            intent = IntentFactory.getWordFileIntent(decryptedPath);
                            activity.startActivity(intent);
                        } else if (".xls".equals(suffix)
                                || ".xlsx".equals(suffix
                                .toLowerCase(Locale.CHINA))) {
                            intent = IntentFactory.getExcelFileIntent(decryptedPath);
                            activity.startActivity(intent);
                        } else if (".ppt".equals(suffix)
                                || ".pptx".equals(suffix
                                .toLowerCase(Locale.CHINA))) {
                            intent = IntentFactory.getPptFileIntent(decryptedPath);
                            activity.startActivity(intent);
                        }
                    } catch (Exception e) {
                        Toast.makeText(activity, R.string.other_course_tool_notfind,
                                Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        }
        super.handleMessage(msg);
    }
}
