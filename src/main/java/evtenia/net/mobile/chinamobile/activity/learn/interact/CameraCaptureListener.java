/*
 * Handles the camera choice of the reply screen's photo dialog. It closes the dialog, makes sure
 * the OSChina/Camera folder exists on mounted external storage, and starts the system camera
 * writing to a new JPEG there. The planned path goes into the activity's largeImageUrl before
 * launch, so the code that handles request code 1 can find the picture.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.CommonUtils;

/**
 * 相机的监听类
 */
class CameraCaptureListener implements View.OnClickListener {
    final Dialog dialog;
    final ReplyCommentActivity activity;

    CameraCaptureListener(ReplyCommentActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        String dirPath = "";

        this.dialog.cancel();

        // Only the mounted state yields a directory path; in any other state dirPath stays empty,
        // and the blank check below shows the toast and stops.
        if (Environment.getExternalStorageState().equals("mounted")) {

            dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OSChina/Camera/";
            File dir = new File(dirPath);
            if (!dir.exists())
                dir.mkdirs();
        }
        if (CommonUtils.isBlank(dirPath)) {
            Toast.makeText(activity, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // The name is osc_ followed by the yyyyMMddHHmmss digits and .jpg, so two shots taken
        // within one second get the same name.
        String tempFileName = "osc_" + dateFormat.format(new Date()) + ".jpg";
        Uri imageUri = Uri.fromFile(new File(dirPath, tempFileName));
        activity.largeImageUrl = (dirPath + tempFileName);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", imageUri);
        // Request code 1 is distinct from the code 0 that the gallery listener uses.
        activity.startActivityForResult(intent, 1);
        NBSEventTraceEngine.onClickEventExit();
    }
}
