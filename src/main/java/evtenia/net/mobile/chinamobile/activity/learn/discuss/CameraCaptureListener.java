/*
 * Launches the system camera to capture a photo into external storage after the source dialog is
 * cancelled. The target path is a fixed folder plus a timestamped name, and it is stored in the
 * activity's largeImagePath, which ImageProcessThread3 reads in mode 1. The capture is started
 * with request code 1.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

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

class CameraCaptureListener implements View.OnClickListener {
	final DiscussAddTopicActivity activity;
	final Dialog dialog;

	CameraCaptureListener(DiscussAddTopicActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		this.dialog.cancel();
		String dirPath = "";
		// A folder is set only when the storage state is "mounted"; otherwise dirPath stays empty
		// and the blank check below shows the SD-card warning toast instead of launching the
		// camera.
		if (Environment.getExternalStorageState().equals("mounted")) {
			dirPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/OSChina/Camera/";
			File dir = new File(dirPath);
			if(!dir.exists()){
				dir.mkdirs();
			}
		}
		if (CommonUtils.isBlank(dirPath)) {
			Toast
					.makeText(this.activity, "无法保存照片，请检查SD卡是否挂载",
							Toast.LENGTH_SHORT).show();
			NBSEventTraceEngine.onClickEventExit();
		} else {
			// The name is osc_ plus yyyyMMddHHmmss digits plus .jpg, so it changes only once per
			// second; two captures within the same second get the same name.
			String fileName = "osc_"
					+ new SimpleDateFormat("yyyyMMddHHmmss")
							.format(new Date()) + ".jpg";
			Uri uri = Uri.fromFile(new File(dirPath, fileName));
			this.activity.largeImagePath = (dirPath + fileName);
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The "output" extra asks the camera app to write the full-size image to this file
			// URI.
			intent.putExtra("output", uri);
			this.activity.startActivityForResult(intent, 1);
			NBSEventTraceEngine.onClickEventExit();
		}
	}
}
