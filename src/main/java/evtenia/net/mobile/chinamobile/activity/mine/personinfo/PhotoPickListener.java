/*
 * Handles the two buttons of the avatar popup, dismissing the popup first. One starts the camera
 * writing to the activity's tempFile with request code 0. The other opens a chooser for the
 * crop-enabled gallery pick with request code 1. Both codes must match the cases in
 * PersonInforActivity.onActivityResult.
 */
package evtenia.net.mobile.chinamobile.activity.mine.personinfo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;

class PhotoPickListener implements View.OnClickListener {
	final PersonInforActivity activity;

	PhotoPickListener(PersonInforActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v,this);

		activity.photoDialog.dismiss();
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_take_photo:
			try {
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera saves the full picture to tempFile instead of returning it, which is
				// why request 0 crops that file.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(activity.tempFile));
				activity.startActivityForResult(intent, 0);
			} catch (ActivityNotFoundException anfe) {
				Toast.makeText(activity, "无法保存照片，请检查SD卡是否挂载",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_pick_photo:
			try {
				intent = PersonInforActivity.createPickIntent();
				activity.startActivityForResult(
						Intent.createChooser(intent, "选择图片"), 1);
			} catch (ActivityNotFoundException anfe) {
				Toast.makeText(activity, "无法保存照片，请检查SD卡是否挂载",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
