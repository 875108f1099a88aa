/*
 * Runs off the UI thread to turn a picked or captured image into a small preview bitmap, a
 * compressed thumb_ copy under OSChina/Camera on external storage, and an upload of the original
 * file. Request code 0 resolves a gallery Intent to a file path; code 1 uses the path already
 * stored in largeImageUrl. It sets largeImageUrl, thumbnailUrl and imageFile on the activity, and
 * posts the upload result to the supplied Handler as a Message. When no bitmap is obtained,
 * nothing is uploaded and no message is sent.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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

/**
 * 收取并保存图片
 */
class ImageLoadThread extends Thread {

    ImageLoadThread(TopicDetailActivity activity, int requestCode, Intent data, Handler handler) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.data = data;
        this.handler = handler;
    }

    private final TopicDetailActivity activity;
    private final int requestCode;
    private final Intent data;
    private final Handler handler;

    @Override
    public void run() {
        Bitmap imageBitmap = null;
        if (requestCode == 0) { // 从相册选择图片
            Bitmap bitmapFromIntent = null;// 从Intent获取的图片
            // Without an Intent there is nothing to read, and the thread ends without messaging
            // the handler.
            if (data == null)
                return;
            Uri originalUri = data.getData();
            // 首先尝试从URI中获取图片路径
            String picturePath = ImageUtils.getPathFromUri(originalUri);
            // 如果获取失败，则换用另一种方式获取路径
            if (CommonUtils.isBlank(picturePath)) {
                picturePath = ImageUtils.getPathFromUri(activity, originalUri);
            }
            // 赋值
            activity.largeImageUrl = picturePath;
            // 获取失败，获取缩略图
            if (bitmapFromIntent == null) {
                // Files whose extension MediaTypeUtils does not class as photo are rejected with a
                // toast and are not uploaded.
                if (!"photo".equals(MediaTypeUtils.getMediaType(FileUtils.getFileExtension(activity.largeImageUrl)))) {
                    // 本线程没有Looper，提示需在UI线程显示
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "请选择图片文件！", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }

                // 获取系统缩略图
                if (MlsApplication.isSdkAtLeast(7)) {
                    String fileName = FileUtils.getFileName(activity.largeImageUrl);
                    Bitmap thumbnail = ImageUtils.loadMediaThumbnail(activity, fileName,
                            MediaStore.Images.Thumbnails.MICRO_KIND);

                    bitmapFromIntent = thumbnail;
                }
                if (bitmapFromIntent == null && !CommonUtils.isBlank(activity.largeImageUrl))
                    bitmapFromIntent = ImageUtils.decodeBitmap(activity.largeImageUrl, 100, 100);
            }

            imageBitmap = bitmapFromIntent;// 获取到了缩略图
        } else if (requestCode == 1) {// 拍摄图片
            Bitmap bitmapFromFile = null;// 从本地文件获取
            // largeImageUrl must be set before the camera branch runs; a blank path leaves the
            // bitmap null and skips the upload.
            if (bitmapFromFile == null && !CommonUtils.isBlank(activity.largeImageUrl)) {
                bitmapFromFile = ImageUtils.decodeBitmap(activity.largeImageUrl, 100, 100);
            }
            imageBitmap = bitmapFromFile;
        }

        if (imageBitmap != null) {
            // 创建OSC在SD卡的目录
            String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OSChina/Camera/";
            File savedir = new File(savePath);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }

            // 保存压缩后的文件到本地SD卡
            String oldFileName = FileUtils.getFileName(activity.largeImageUrl);
            String largeFilePath = savePath + oldFileName;
            // 检查这个文件是否已经被压缩过
            if (oldFileName.startsWith("thumb_") && new File(largeFilePath).exists()) {
                activity.thumbnailUrl = largeFilePath;
                activity.imageFile = new File(activity.thumbnailUrl);
            } else {
                // 未压缩则对照片进行压缩
                String newFileName = "thumb_" + oldFileName;// 照片命名
                activity.thumbnailUrl = savePath + newFileName;
                File thumbFile = new File(activity.thumbnailUrl);
                // An existing thumb_<name> is reused, so picking a.jpg twice compresses only once,
                // into thumb_a.jpg.
                if (thumbFile.exists()) {
                    activity.imageFile = new File(activity.thumbnailUrl);
                } else {
                    // 缩略图文件不存在，缩略图片到某一长度，并保存新文件
                    try {
                        ImageUtils.compressImage(activity, activity.largeImageUrl, activity.thumbnailUrl, 800, 80);
                        activity.imageFile = new File(activity.thumbnailUrl);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // 上传照片
            String json = UploadUtils.uploadFile(AppConfig.uploadFileUrl, oldFileName, activity.largeImageUrl, activity.secretId);
            Message msg = new Message();
            // "0" and "2" map to what codes 0 and 2. Any other string counts as success (what 1):
            // it travels as the bundle's "path" value, with the preview bitmap as obj.
            if ("0".equals(json)) {
                msg.what = 0;
            } else if ("2".equals(json)) {
                msg.what = 2;
            } else {
                msg.what = 1;
                msg.obj = imageBitmap;
                Bundle bundle = new Bundle();
                bundle.putString("path", json);
                msg.setData(bundle);
            }
            handler.sendMessage(msg);// 发送上传结果信息
        }
    }
}
