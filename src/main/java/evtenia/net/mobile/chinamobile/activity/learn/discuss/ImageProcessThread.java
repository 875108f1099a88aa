/*
 * Processes a chosen picture on a background thread for DiscussReplyCommentActivity, then uploads
 * it. It first settles activity.largeImagePath: from the picked Uri when source is 0, or as
 * already set when source is 1. It then builds a small preview bitmap and makes or reuses a
 * compressed "thumb_" copy in a folder on external storage before uploading. Results go out only
 * as Messages: failHandler gets what 0, resultHandler gets 0, 1 or 2.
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

class ImageProcessThread extends Thread {

    final DiscussReplyCommentActivity activity;
    /**
     * Source 0 means the picked item's Uri is in intent, and 1 means largeImagePath is already
     * set. Any other value yields no bitmap and ends at failHandler.
     */
    final int source;
    final Intent intent;
    final Handler resultHandler;
    final Handler failHandler;


    ImageProcessThread(DiscussReplyCommentActivity activity, int source, Intent intent, Handler failHandler, Handler resultHandler) {
        this.activity = activity;
        this.source = source;
        this.intent = intent;
        this.failHandler = failHandler;
        this.resultHandler = resultHandler;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        String filePath = "";
        if (source == 0) {
            // Without an intent the thread ends before posting to either handler.
            if (intent == null) {
                return;
            }
            Uri originalUri = intent.getData();
            try {
                filePath = UriPathResolver.resolvePath(intent.getData(), activity);
            } catch (PictureException e) {
                e.printStackTrace();
            }
            // When UriPathResolver throws or returns a blank path, ImageUtils.getPathFromUri is
            // tried instead.
            if (CommonUtils.isBlank(filePath)) {
                activity.largeImagePath = ImageUtils.getPathFromUri(activity, originalUri);
            } else {
                activity.largeImagePath = filePath;
            }

            // Only an extension that maps to the "photo" media type goes on; any other file is
            // reported as what 0 on failHandler.
            if (!"photo".equals(MediaTypeUtils.getMediaType(FileUtils.getFileExtension(activity.largeImagePath)))) {
                failHandler.sendEmptyMessage(0);
                return;
            }
            // From ECLAIR_MR1 up, a MediaStore micro thumbnail looked up by file name is tried
            // first. The file is decoded at 100 by 100 if that thumbnail is missing or the SDK is
            // older.
            if (MlsApplication.isSdkAtLeast(Build.VERSION_CODES.ECLAIR_MR1)) {
                String uploadName = FileUtils.getFileName(activity.largeImagePath);
                bitmap = ImageUtils.loadMediaThumbnail(activity, uploadName, MediaStore.Images.Thumbnails.MICRO_KIND);
            }
            if (bitmap == null && !CommonUtils.isBlank(activity.largeImagePath)) {
                bitmap = ImageUtils.decodeBitmap(activity.largeImagePath, 100, 100);
            }
        } else if (source == 1) {
            // bitmap is still null here, so this check only guards against a blank path.
            if (bitmap == null && !CommonUtils.isBlank(activity.largeImagePath)) {
                bitmap = ImageUtils.decodeBitmap(activity.largeImagePath, 100, 100);
            }
        }

        if (bitmap != null) {
            String cameraDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OSChina/Camera/";
            File dir = new File(cameraDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String uploadName = FileUtils.getFileName(activity.largeImagePath);
            String path = cameraDir + uploadName;
            // A file already named thumb_ that exists in the folder serves as its own thumbnail,
            // so it is not compressed again.
            if (uploadName.startsWith("thumb_") && new File(path).exists()) {
                activity.thumbnailPath = path;
                activity.imageFile = new File(activity.thumbnailPath);
            } else {
                String thumbName = "thumb_" + uploadName;
                activity.thumbnailPath = cameraDir + thumbName;
                // An existing thumb_ copy is reused; otherwise the large image is compressed into
                // it with 800 and 80. If compression throws, thumbnailPath already names the file
                // but imageFile keeps its earlier value.
                if (new File(activity.thumbnailPath).exists()) {
                    activity.imageFile = new File(activity.thumbnailPath);
                } else {
                    try {
                        ImageUtils.compressImage(activity, activity.largeImagePath, activity.thumbnailPath, 800, 80);
                        activity.imageFile = new File(activity.thumbnailPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Both files are uploaded under uploadName, and uploadImg is overwritten, so only the
            // second result, for largeImagePath, decides the message.
            String uploadImg = UploadUtils.uploadFile(AppConfig.uploadFileUrl, uploadName, activity.thumbnailPath, activity.secretId);
            uploadImg = UploadUtils.uploadFile(AppConfig.uploadFileUrl, uploadName, activity.largeImagePath, activity.secretId);
            // "0": upload failed, "2": file too large, anything else: uploaded path
            Message message = new Message();
            if ("0".equals(uploadImg)) {
                message.what = 0;
            } else if ("2".equals(uploadImg)) {
                message.what = 2;
            } else {
                // On success the preview bitmap travels in obj and the returned path in the "path"
                // bundle entry, which is the layout UploadResultHandler2 reads.
                message.what = 1;
                message.obj = bitmap;
                Bundle bundle = new Bundle();
                bundle.putString("path", uploadImg);
                message.setData(bundle);
            }
            resultHandler.sendMessage(message);

        } else {
            failHandler.sendEmptyMessage(0);
        }
    }
}
