/*
 * Runs off the UI thread after a picture is picked or shot. It settles the picture's path in
 * largeImageUrl, decodes a small preview bitmap, makes sure a thumb_ copy exists in the Camera
 * folder, uploads the full-size file and reports through the two handlers. Request code 0 is a
 * gallery pick read from the result Uri, and 1 is a camera shot whose path was stored before
 * capture.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.activity.learn.discuss.picture.PictureException;
import evtenia.net.mobile.chinamobile.activity.learn.discuss.picture.UriPathResolver;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.FileUtils;
import evtenia.net.mobile.chinamobile.utils.ImageUtils;
import evtenia.net.mobile.chinamobile.utils.MediaTypeUtils;
import evtenia.net.mobile.chinamobile.utils.UploadUtils;

class ImageUploadThread extends Thread {
    final DiscussCommentListActivity activity;
    final int requestCode;
    final Intent data;
    final Handler failureHandler;
    final Handler resultHandler;

    ImageUploadThread(DiscussCommentListActivity activity, int requestCode, Intent data, Handler failureHandler, Handler resultHandler) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.data = data;
        this.failureHandler = failureHandler;
        this.resultHandler = resultHandler;
    }

    @Override
    public void run() {
        Bitmap originalImage = null;
        if (requestCode == 0) {
            // A missing result Intent ends the thread with no message to either handler.
            if (data == null)
                return;
            Uri imageUri =  data.getData();
            String imageFilePath="";
            try {
                // A resolver failure is only logged and leaves the path blank, which sends the
                // code to the ImageUtils fallback below.
                imageFilePath = UriPathResolver.resolvePath(data.getData(),activity);
            } catch (PictureException e) {
                e.printStackTrace();
            }
            if (CommonUtils.isBlank(imageFilePath)) {
                activity.largeImageUrl = ImageUtils.getPathFromUri(activity, imageUri);
            }else {
                activity.largeImageUrl = imageFilePath;
            }

            String extension = FileUtils.getFileExtension(activity.largeImageUrl);
            String contentType = MediaTypeUtils.getMediaType(extension);
            // Only files whose extension maps to the photo media type go on; any other file gets
            // message 0 on failureHandler.
            if (!"photo".equals(contentType)) {
                failureHandler.sendEmptyMessage(0);
                return;
            }

            // From ECLAIR_MR1 up, a micro thumbnail is looked up by file name first. If that gives
            // nothing, the file is decoded with 100 and 100 as the size arguments.
            if (MlsApplication.isSdkAtLeast(Build.VERSION_CODES.ECLAIR_MR1)) {
                String fileName = FileUtils.getFileName(activity.largeImageUrl);
                originalImage = ImageUtils.loadMediaThumbnail(activity, fileName, MediaStore.Video.Thumbnails.MICRO_KIND);
            }

            if(originalImage == null){
                if(!CommonUtils.isBlank(activity.largeImageUrl))
                    originalImage = ImageUtils.decodeBitmap(activity.largeImageUrl, 100, 100);
            }

        } else if (requestCode == 1) {
            // The camera branch has no Uri, so it decodes the path stored when the capture
            // started.
            if (originalImage == null && !CommonUtils.isBlank(activity.largeImageUrl)) {
                originalImage = ImageUtils.decodeBitmap(activity.largeImageUrl, 100, 100);
            }
        }

        if (originalImage != null) {
            String savePath = Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + "/OSChina/Camera/";
            File saveDir = new File(savePath);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }

            // 原图文件名
            String filename = FileUtils.getFileName(activity.largeImageUrl);
            String filePath = savePath + filename;

            // A file that is already a thumb_ file present in the Camera folder is used as is.
            // Otherwise the thumbnail name is thumb_ plus the file name (osc_X.jpg gives
            // thumb_osc_X.jpg), and compressImage builds it only when it does not exist yet.
            if (filename.startsWith("thumb_") && new File(filePath).exists()) {
                activity.thumbnailUrl = filePath;
                activity.photoFile = new File(activity.thumbnailUrl);
            } else {// 如果是原图，则产生一张缩略图
                String thumbName = "thumb_" + filename;
                activity.thumbnailUrl = savePath + thumbName;
                if (new File(activity.thumbnailUrl).exists()) {
                    activity.photoFile = new File(activity.thumbnailUrl);
                } else {
                    try {
                        ImageUtils.compressImage(activity.context, activity.largeImageUrl, activity.thumbnailUrl, 800, 80);
                        activity.photoFile = new File(activity.thumbnailUrl);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The full-size file at largeImageUrl is uploaded, not the thumbnail, with its file
            // name as the upload name.
            String uploadResult = UploadUtils.uploadFile(AppConfig.uploadFileUrl, filename,//uploadFileName
                    activity.largeImageUrl,activity.secretId);//file
            Message msg = new Message();
            // Result "0" becomes what 0 and "2" becomes what 2. Any other string is taken as the
            // stored path and sent as what 1, with the preview bitmap in obj and the path under
            // "path".
            if ("0".equals(uploadResult)) {
                msg.what = 0;
            } else if ("2".equals(uploadResult)) {
                msg.what = 2;
                //文件过大
            } else {
                msg.what = 1;
                msg.obj = originalImage;
                Bundle bundle = new Bundle();
                bundle.putString("path", uploadResult);
                msg.setData(bundle);
            }
            resultHandler.sendMessage(msg);
        } else {
            // Any request code other than 0 or 1, or a picture that could not be decoded, ends
            // here.
            failureHandler.sendEmptyMessage(0);
        }
    }
}
