/*
 * Photo-dialog button that cancels the dialog and opens a system chooser for an image, with
 * request code 0 delivered back to AddTopicActivity.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 选择图片按钮点击监听器
 */
class PickImageClickListener implements View.OnClickListener {

	final AddTopicActivity activity;
	final Dialog dialog;

	PickImageClickListener(AddTopicActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dialog.cancel();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		activity.startActivityForResult(
				Intent.createChooser(intent, "选择图片"), 0);
		NBSEventTraceEngine.onClickEventExit();
	}

}
