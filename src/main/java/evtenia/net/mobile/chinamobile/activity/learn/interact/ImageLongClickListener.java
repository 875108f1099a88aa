/*
 * Long-click listener that hides the keyboard and asks the user to confirm removing the chosen
 * image, wiring ConfirmDeleteClickListener and CancelDialogClickListener to the two buttons.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.app.AlertDialog;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;

/**
 * 图片长按监听器
 */
class ImageLongClickListener implements View.OnLongClickListener {

	final AddTopicActivity activity;

	ImageLongClickListener(AddTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.inputMethodManager.hideSoftInputFromWindow(
				v.getWindowToken(), 0);
		new AlertDialog.Builder(v.getContext())
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle("确定删除图片吗")
				.setPositiveButton(R.string.confirm,
						new ConfirmDeleteClickListener(
								ImageLongClickListener.this))
				.setNegativeButton(R.string.cencel,
						new CancelDialogClickListener(
								ImageLongClickListener.this)).create()
				.show();
		// Returning true consumes the long press, so no normal click fires after the dialog opens.
		return true;
	}

}
