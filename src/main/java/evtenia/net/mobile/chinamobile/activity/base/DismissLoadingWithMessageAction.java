/*
 * The same as the resource-id variant, except that the title and message are passed as literal
 * strings. Confirm closes the activity's dialog, and cancel does nothing.
 */
package evtenia.net.mobile.chinamobile.activity.base;

import android.content.Context;

import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class DismissLoadingWithMessageAction extends ConfirmDialog {

	final BaseActivity activity;

	DismissLoadingWithMessageAction(BaseActivity baseActivity, Context context, int styleId, String title, String message,  boolean cancelable, boolean showCancel) {
		super(context, styleId, title, message, cancelable, showCancel);
		activity = baseActivity;
	}

	@Override
	public void onConfirm() {
		activity.dialog.cancelDialog();
	}

	/**
	 * 未确认
	 */
	@Override
	public void onCancel() {
	}

}
