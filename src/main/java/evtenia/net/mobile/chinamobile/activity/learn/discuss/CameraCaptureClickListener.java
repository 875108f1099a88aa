/*
 * Handles the take-photo choice in the comment screen's picture dialog. It closes the dialog and
 * makes sure a Camera folder exists on mounted external storage. It then puts a timestamped JPEG
 * path in the activity's largeImageUrl and starts the system camera with request code 1, so the
 * shot is written to that file.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.CommonUtils;

class CameraCaptureClickListener implements View.OnClickListener {
    final DiscussCommentListActivity activity;
    final Dialog dialog;

    CameraCaptureClickListener(DiscussCommentListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.cancel();
        // Stays empty unless external storage is mounted, and the blank check below turns that
        // into the toast-and-return path.
        String savePath = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/OSChina/Camera/";
            File saveDir = new File(savePath);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
        }

        if (CommonUtils.isBlank(savePath)) {
            Toast.makeText(activity.context, "无法保存照片，请检查SD卡是否挂载",
                    Toast.LENGTH_SHORT).show();
            // Each return path closes the trace opened at the top of onClick.
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Names carry the capture time to the second, as osc_ followed by 14 digits and .jpg.
        String filename = "osc_" + format.format(new Date()) + ".jpg";
        Uri imageUri = Uri.fromFile(new File(savePath, filename));
        // Stored before the camera starts because the camera result carries no path back. The
        // request-code-1 branch of the upload thread decodes the file at this path.
        activity.largeImageUrl = savePath + filename;// 该照片的绝对路径
        Intent getImageByCamera = new Intent(
                "android.media.action.IMAGE_CAPTURE");
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(getImageByCamera, 1);
        NBSEventTraceEngine.onClickEventExit();
    }
}
