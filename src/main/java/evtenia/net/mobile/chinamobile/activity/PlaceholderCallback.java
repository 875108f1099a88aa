/*
 * ConfirmDialog for MainActivity with empty confirm and cancel callbacks, built with its own yes
 * and no label resources; it adds no behavior of its own to the dialog.
 */
package evtenia.net.mobile.chinamobile.activity;

import android.content.Context;

import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class PlaceholderCallback extends ConfirmDialog {
	final MainActivity activity;

	PlaceholderCallback(MainActivity activity,
			Context context, int titleResId, int yesResId, int noResId,
			boolean hideButtons, boolean cancelOnNo) {
		super(context, titleResId, yesResId, noResId, hideButtons,
				cancelOnNo);
		this.activity = activity;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onConfirm() {

	}
}
