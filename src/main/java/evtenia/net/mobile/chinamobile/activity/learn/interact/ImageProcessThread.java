/*
 * Background thread that resolves an image for AddTopicActivity, makes a thumbnail file, uploads
 * the image and posts the result to a Handler. Type 0 reads a picked image from the result Intent;
 * type 1 decodes the largeImageUrl already set on the activity. The thread writes largeImageUrl,
 * thumbnailImageUrl and photoFile on the activity directly and reports through message codes 0, 1
 * or 2.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images;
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

class ImageProcessThread extends Thread {

	final AddTopicActivity activity;
	final int type;
	final Intent intent;
	final Handler handler;

	ImageProcessThread(AddTopicActivity activity, int type, Intent intent,
			Handler handler) {
		this.activity = activity;
		this.type = type;
		this.intent = intent;
		this.handler = handler;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		if (type == 0) {
			// A missing Intent ends the thread without posting any message.
			if (intent == null) {
				return;
			}
			Uri uri = intent.getData();
			String filePath = ImageUtils.getPathFromUri(uri);
			// The one-argument lookup is tried first; a blank result falls back to the lookup that
			// also takes the activity.
			if (CommonUtils.isBlank(filePath)) {
				activity.largeImageUrl = ImageUtils.getPathFromUri(
						activity, uri);
			} else {
				activity.largeImageUrl = filePath;
			}
			String mimeType = MediaTypeUtils.getMediaType(FileUtils
					.getFileExtension(activity.largeImageUrl));
			// Non-photo files stop here after a toast posted to the UI thread, again with no
			// message sent.
			if (!"photo".equals(mimeType)) {
				// Toasts must be shown from the UI thread
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, "请选择图片文件！", Toast.LENGTH_SHORT).show();
					}
				});
				return;
			}
			// On API level 7 or higher a micro thumbnail from the media store is tried before
			// decoding the file.
			if (MlsApplication.isSdkAtLeast(7)) {
				String filename = FileUtils
						.getFileName(activity.largeImageUrl);
				bitmap = ImageUtils.loadMediaThumbnail(activity,
						filename, Images.Thumbnails.MICRO_KIND);
			}
			if (null == bitmap
					&& !CommonUtils.isBlank(activity.largeImageUrl)) {
				bitmap = ImageUtils.decodeBitmap(
						activity.largeImageUrl, 100, 100);
			}
		} else {
			if (type == 1) {
				if (null == bitmap
						&& !CommonUtils.isBlank(activity.largeImageUrl)) {
					bitmap = ImageUtils.decodeBitmap(
							activity.largeImageUrl, 100, 100);
				}
			}
		}
		if (bitmap != null) {
			String imageDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/OSChina/Camera/";
			File file = new File(imageDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			String name = FileUtils.getFileName(activity.largeImageUrl);
			String namePath = imageDir + name;
			// An existing file already prefixed "thumb_" is used as is; otherwise a "thumb_" copy
			// is reused or created, e.g. photo.jpg becomes thumb_photo.jpg.
			if (!(name.startsWith("thumb_") && new File(namePath).exists())) {
				String thumbName = "thumb_" + name;
				activity.thumbnailImageUrl = imageDir + thumbName;
				File thumbFile = new File(activity.thumbnailImageUrl);
				if (thumbFile.exists()) {
					activity.photoFile = thumbFile;
				} else {
					try {
						// On IOException photoFile keeps whatever value it had before.
						ImageUtils.compressImage(activity,
								activity.largeImageUrl,
								activity.thumbnailImageUrl, 800, 80);
						activity.photoFile = new File(
								activity.thumbnailImageUrl);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				activity.thumbnailImageUrl = namePath;
				activity.photoFile = new File(
						activity.thumbnailImageUrl);
			}
			// The upload sends the large image, not the thumbnail, with its file name and the
			// activity's secretId.
			String reString = UploadUtils.uploadImage(
					AppConfig.uploadFileUrl, name + "", activity.largeImageUrl, activity.secretId);
			Message msg = new Message();
			// Reply "0" becomes code 0 and "2" code 2; any other reply becomes code 1 carrying the
			// bitmap and the reply string under "path".
			if ("0".equals(reString)) {
				msg.what = 0;
			} else if ("2".equals(reString)) {
				msg.what = 2;
			} else {
				msg.what = 1;
				msg.obj = bitmap;
				Bundle bundle = new Bundle();
				bundle.putString("path", reString);
				msg.setData(bundle);
			}
			handler.sendMessage(msg);
		}
	}
}
