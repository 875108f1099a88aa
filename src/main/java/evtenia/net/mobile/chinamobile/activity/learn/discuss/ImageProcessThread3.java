/*
 * Background worker that makes a preview bitmap from the chosen image, prepares a compressed
 * thumbnail file, uploads the picture and reports back through two handlers. Mode 0 resolves the
 * image from the result intent's URI; mode 1 decodes whatever path largeImagePath already holds,
 * such as the one CameraCaptureListener sets. It writes largeImagePath, thumbnailPath and
 * photoFile on the activity from this thread. Problems before the upload send an empty message 0
 * to failureHandler; upload outcomes go to resultHandler.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.content.Intent;
import android.graphics.Bitmap;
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

class ImageProcessThread3 extends Thread {
	final DiscussAddTopicActivity activity;
	final int mode;
	final Intent data;
	final Handler failureHandler;
	final Handler resultHandler;

	ImageProcessThread3(DiscussAddTopicActivity activity,
			int mode, Intent data, Handler failureHandler,
			Handler resultHandler) {
		this.activity = activity;
		this.mode = mode;
		this.data = data;
		this.failureHandler = failureHandler;
		this.resultHandler = resultHandler;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		// mode 0 resolves the picked image from the intent's URI
		if (this.mode == 0) {
			// A null intent ends the thread without messaging either handler.
			if (this.data == null)
				return;
			this.data.getData();
			String path = "";
			try {
				// If resolution throws, path stays empty and that empty value is still stored in
				// largeImagePath.
				path = UriPathResolver.resolvePath(this.data.getData(), this.activity);
			} catch (PictureException e) {
				e.printStackTrace();
			}
			this.activity.largeImagePath = path;
			if ("photo".equals(MediaTypeUtils.getMediaType(FileUtils
					.getFileExtension(this.activity.largeImagePath)))) {
				// On SDK 7 or later the MediaStore micro thumbnail, found by file name, is tried
				// first; if it is missing, the file itself is decoded.
				if (MlsApplication.isSdkAtLeast(7)) {
					String imageName = FileUtils
							.getFileName(this.activity.largeImagePath);
					bitmap = ImageUtils.loadMediaThumbnail(this.activity, imageName,
							MediaStore.Images.Thumbnails.MICRO_KIND);
				}
				if ((bitmap == null) && (!CommonUtils.isBlank(this.activity.largeImagePath)))
					bitmap = ImageUtils.decodeBitmap(this.activity.largeImagePath, 100, 100);
			} else {
				this.failureHandler.sendEmptyMessage(0);
				return;
			}
		} else if (this.mode == 1){
			if ((bitmap == null)
					&& (!CommonUtils.isBlank(this.activity.largeImagePath))) {
				bitmap = ImageUtils.decodeBitmap(this.activity.largeImagePath, 100, 100);
			}
		}
		if (bitmap != null) {
			String dirPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/OSChina/Camera/";
			File dir = new File(dirPath);
			if (!dir.exists())
				dir.mkdirs();
			String fileName = FileUtils.getFileName(this.activity.largeImagePath);
			String filePath = dirPath + fileName;
			// A source already named thumb_ whose file exists in this folder is used as its own
			// thumbnail; otherwise the thumbnail path is the folder plus thumb_ plus the name,
			// e.g. osc_1.jpg gives .../OSChina/Camera/thumb_osc_1.jpg.
			if ((fileName.startsWith("thumb_")) && (new File(filePath).exists())) {
				this.activity.thumbnailPath = filePath;
				this.activity.photoFile = new File(this.activity.thumbnailPath);
			} else {
				this.activity.thumbnailPath = (dirPath + "thumb_" + fileName);
				// An existing thumbnail is reused. If compressImage throws, photoFile keeps its
				// previous value and the upload still runs.
				if (new File(this.activity.thumbnailPath).exists()) {
					this.activity.photoFile = new File(this.activity.thumbnailPath);
				} else {
					try {
						ImageUtils.compressImage(this.activity, this.activity.largeImagePath,
								this.activity.thumbnailPath, 800, 80);
						this.activity.photoFile = new File(this.activity.thumbnailPath);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// 上传图片方法
			String result = UploadUtils.uploadFile(AppConfig.uploadFileUrl,
					fileName, this.activity.largeImagePath, this.activity.secretId);
			// The upload above sends the original largeImagePath under fileName. A result of "0"
			// becomes what 0 and "2" becomes what 2; any other string is treated as the uploaded
			// path and sent as what 1, with the bitmap in obj and the path under "path".
			Message message = new Message();
			if("0".equals(result))
			{
				message.what = 0;
			}else if("2".equals(result))
			{
				message.what = 2;
			}else{
				message.what = 1;
				message.obj = bitmap;
				Bundle bundle = new Bundle();
				bundle.putString("path", result);
				message.setData(bundle);
			}
			this.resultHandler.sendMessage(message);
		} else {
			// Reached when no bitmap was obtained: decoding failed, the path was blank, or the
			// mode was neither 0 nor 1.
			this.failureHandler.sendEmptyMessage(0);
		}
	}
}
