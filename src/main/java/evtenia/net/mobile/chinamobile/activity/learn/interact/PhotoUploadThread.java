/*
 * Worker thread that turns a picked or captured photo into an upload. It settles the source path
 * in the activity's largeImageUrl, builds a small preview bitmap, makes or reuses a thumb_ copy in
 * the OSChina/Camera folder, uploads the thumbnail and then the original, and reports to the
 * handler. It reads and writes largeImageUrl, thumbnailUrl and imageFile on the activity, which
 * the camera listener also sets, so for source 1 it must start only after that path is in place.
 * Results go out as message what 0, 2 or 1; only what 1 carries the bitmap and a "path" bundle
 * string.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.FileUtils;
import evtenia.net.mobile.chinamobile.utils.ImageUtils;
import evtenia.net.mobile.chinamobile.utils.MediaTypeUtils;
import evtenia.net.mobile.chinamobile.utils.UploadUtils;

class PhotoUploadThread extends Thread {
    final ReplyCommentActivity activity;

    final int source;

    final Intent data;

    final Handler handler;

    PhotoUploadThread(ReplyCommentActivity activity,
                      int source, Intent data, Handler handler) {
        this.activity = activity;
        this.source = source;
        this.data = data;
        this.handler = handler;
    }

    public void run() {
        Bitmap bitmap = null;
        // Source 0 takes the picked content URI from data; source 1 expects largeImageUrl to hold
        // the path the camera listener set before capture.
        if (this.source == 0) {
            if (this.data == null)
                return;
            Uri uri = this.data.getData();
            // The URI-only lookup is tried first, and a blank result falls back to the lookup that
            // uses the activity.
            String path = ImageUtils.getPathFromUri(uri);
            if (CommonUtils.isBlank(path))
                this.activity.largeImageUrl = ImageUtils.getPathFromUri(
                        this.activity, uri);
            else
                this.activity.largeImageUrl = path;
            // A file whose extension is not mapped to photo is rejected before any decoding or
            // upload.
            if (!"photo".equals(MediaTypeUtils
                    .getMediaType(FileUtils
                            .getFileExtension(this.activity.largeImageUrl)))) {
                // Toast 只能在主线程显示
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "请选择图片文件！", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            // On SDK level 7 and up, a media thumbnail is tried first by file name; the decode
            // below is the fallback, sized to 100 by 100.
            if (MlsApplication.isSdkAtLeast(7)) {
                String name = FileUtils
                        .getFileName(this.activity.largeImageUrl);
                bitmap = ImageUtils.loadMediaThumbnail(this.activity, name, 3);
            }
            if ((bitmap == null)
                    && (!CommonUtils
                    .isBlank(this.activity.largeImageUrl)))
                bitmap = ImageUtils.decodeBitmap(
                        this.activity.largeImageUrl, 100, 100);
        } else if ((this.source == 1) && (0 == 0)
                && (!CommonUtils.isBlank(this.activity.largeImageUrl)))
            bitmap = ImageUtils.decodeBitmap(
                    this.activity.largeImageUrl, 100, 100);
        // Without a bitmap, nothing is written or uploaded and no message is sent.
        if (bitmap != null) {
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OSChina/Camera/";
            File fileDir = new File(filePath);
            if (!fileDir.exists())
                fileDir.mkdirs();
            String fileName = FileUtils.getFileName(this.activity.largeImageUrl);
            String localPath = filePath + fileName;
            // A file that is already a thumb_ file in the camera folder serves as its own
            // thumbnail; for example, picking thumb_a.jpg there reuses it.
            if ((fileName.startsWith("thumb_"))
                    && (new File(localPath).exists())) {
                this.activity.thumbnailUrl = localPath;
                this.activity.imageFile = new File(this.activity.thumbnailUrl);
            } else {
                // Otherwise a.jpg maps to thumb_a.jpg in the camera folder, which is reused if
                // present and otherwise written by compressImage with 800 and 80.
                String thumbName = "thumb_" + fileName;
                this.activity.thumbnailUrl = (filePath + thumbName);
                if (new File(this.activity.thumbnailUrl).exists())
                    this.activity.imageFile = new File(
                            this.activity.thumbnailUrl);
                else
                    try {
                        ImageUtils.compressImage(this.activity,
                                this.activity.largeImageUrl,
                                this.activity.thumbnailUrl, 800, 80);
                        this.activity.imageFile = new File(
                                this.activity.thumbnailUrl);
                    } catch (IOException e) {
                        // On failure nothing is uploaded and the handler gets what=0.
                        e.printStackTrace();
                        this.handler.sendEmptyMessage(0);
                        return;
                    }
            }
            //上传缩略图
            UploadUtils.uploadFile(AppConfig.uploadFileUrl, fileName, this.activity.thumbnailUrl, this.activity.secretId);
            //上传原图
            String result = UploadUtils.uploadFile(AppConfig.uploadFileUrl, fileName, this.activity.largeImageUrl, this.activity.secretId);

                // Both uploads send the original fileName, and only the original's result decides
                // the message: "0" gives what 0, "2" gives what 2, and anything else counts as
                // success, with that result string stored as "path".
                Message message = new Message();
                if ("0".equals(result))
                    message.what = 0;
                else if ("2".equals(result)) {
                    message.what = 2;
                } else {
                    message.what = 1;
                    message.obj = bitmap;
                    Bundle bundle = new Bundle();
                    bundle.putString("path", result);
                    message.setData(bundle);
                }
                this.handler.sendMessage(message);
            }
        }
    }
