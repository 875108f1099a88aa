/*
 * Confirmation dialog for leaving ExerciseDetailActivity: confirming finishes the activity, and
 * cancelling runs no extra code.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.content.Context;

import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class ExitConfirmDialog extends ConfirmDialog {
	final ExerciseDetailActivity activity;

	ExitConfirmDialog(ExerciseDetailActivity activity, Context context,
			String message, boolean hideButtons, boolean cancelOnNo) {
		super(context, message, hideButtons, cancelOnNo);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.finish();
	}

	@Override
	public void onCancel() {
	}
}
