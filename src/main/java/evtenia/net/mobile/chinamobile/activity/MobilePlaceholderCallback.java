/*
 * ConfirmDialog for MobileMainActivity whose confirm and cancel callbacks are both empty. Unlike
 * the exit and logout dialogs, it passes its own yes and no label resources to the superclass.
 */
package evtenia.net.mobile.chinamobile.activity;

import android.content.Context;

import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class MobilePlaceholderCallback extends ConfirmDialog {
	final MobileMainActivity activity;

	MobilePlaceholderCallback(MobileMainActivity activity,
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
