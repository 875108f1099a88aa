/*
 * Writes the activity's cropped bitmap to a JPEG in the app cache directory and posts it to the
 * upload URL on a background thread. Back on the main thread, a usable answer is joined to the
 * server domain to form a full URL. That URL goes to faceUrl, faceUpdated and the application's
 * user info, and is then handed to a UrlFaceRunnable. The activity's faceBitmap, userId and
 * userCode must be set before execute.
 */
package evtenia.net.mobile.chinamobile.activity.mine.personinfo;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.utils.UploadUtils;

/**
 * Uploads the cropped avatar (activity.faceBitmap) through uploadfile, then shows it from the
 * server path that comes back. "0" or no answer is a failure, "2" a file that is too large.
 */
class FaceUploadTask extends AsyncTask<byte[], Void, String> {
	final PersonInforActivity activity;

	FaceUploadTask(PersonInforActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(byte[]... params) {
		try {
			// The name depends only on the user id, so each upload overwrites that user's previous
			// cache file.
			String fileName = "face_" + activity.userId + ".jpg";
			File file = new File(activity.getCacheDir(), fileName);
			FileOutputStream out = new FileOutputStream(file);
			// Quality 90 on the 0 to 100 scale.
			activity.faceBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			// Closing before the upload ensures the whole JPEG is on disk when UploadUtils reads
			// the path.
			out.close();
			return UploadUtils.uploadFile(AppConfig.uploadFileUrl, fileName,
					file.getPath(), activity.userCode);
		} catch (Exception e) {
			e.printStackTrace();
			// A null result sends onPostExecute down the failure toast branch.
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null || "0".equals(result) || "2".equals(result)) {
			ToastHelper.showToast("头像上传失败!");
			return;
		}
		String url = "http://" + AppConfig.serverDomain + result;
		activity.faceUrl = url;
		activity.faceUpdated = true;
		activity.app.getUserInfo().setFaceUrl(url);
		// onPostExecute runs on the main thread, so this Handler uses the main looper and the
		// runnable runs after this callback returns.
		new Handler().post(new UrlFaceRunnable(this, url));
	}
}
