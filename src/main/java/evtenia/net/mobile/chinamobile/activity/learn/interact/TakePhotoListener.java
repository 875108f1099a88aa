/*
 * Launches the camera for AddTopicActivity after cancelling the given dialog. It makes sure the
 * OSChina/Camera folder exists on mounted external storage, names the output
 * osc_<yyyyMMddHHmmss>.jpg, and stores that absolute path in largeImageUrl before starting the
 * capture with request code 1.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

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

/**
 * 拍照
 */
class TakePhotoListener implements View.OnClickListener {

    TakePhotoListener(AddTopicActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    private final AddTopicActivity activity;
    private final Dialog dialog;

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The dialog is cancelled first, so it closes even when storage is missing.
        dialog.cancel();
        String storageState = Environment.getExternalStorageState();

        String savePath = "";
        // savePath stays empty unless storage is mounted, and the blank check below turns that
        // into an error toast.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OSChina/Camera/";
            File savedir = new File(savePath);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }

        // 没有挂载SD卡，无法保存文件
        if (CommonUtils.isBlank(savePath)) {
            Toast.makeText(activity, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String fileName = "osc_" + timeStamp + ".jpg";// 照片命名
        File out = new File(savePath, fileName);
        Uri uri = Uri.fromFile(out);
        // 该照片的绝对路径
        activity.largeImageUrl = savePath + fileName;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, 1);
        NBSEventTraceEngine.onClickEventExit();
    }
}
