package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 相册按钮: closes the choice dialog and opens the picture picker; the picture comes back to the
 * activity under request code 0.
 */
class AlbumClickListener implements View.OnClickListener {
	final DiscussAddTopicActivity activity;
	final Dialog dialog;

	AlbumClickListener(DiscussAddTopicActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		dialog.cancel();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
		NBSEventTraceEngine.onClickEventExit();
	}
}
