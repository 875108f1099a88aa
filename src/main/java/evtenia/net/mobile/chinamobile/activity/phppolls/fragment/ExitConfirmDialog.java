/*
 * Confirmation dialog shown before leaving a survey. Confirming finishes the survey activity and
 * then dismisses the dialog through onCancel; cancelling only dismisses it.
 */
package evtenia.net.mobile.chinamobile.activity.phppolls.fragment;

import android.content.Context;

/**
 * @see 退出问卷的确认对话框
 *
 */
class ExitConfirmDialog extends evtenia.net.mobile.chinamobile.view.ConfirmDialog {

	final SurveyDetailActivity activity;

	ExitConfirmDialog(SurveyDetailActivity activity, final Context context,
			int title, int confirm, int cancel, boolean requireInput,
			boolean relative) {
		super(context, title, confirm, cancel, requireInput, relative);
		this.activity = activity;

	}

	@Override
	public void onConfirm() {

		activity.finish();
		onCancel();
	}

	@Override
	public void onCancel() {
		dismissDialog();
	}

}
