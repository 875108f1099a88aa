/*
 * A confirm dialog built from string resource ids. Its confirm button closes the owning activity's
 * dialog through cancelDialog, and its cancel callback does nothing.
 */
package evtenia.net.mobile.chinamobile.activity.base;

import android.content.Context;

import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class DismissLoadingAction extends ConfirmDialog {

	final BaseActivity activity;

    DismissLoadingAction(BaseActivity baseActivity, Context context, int styleId, int titleId,
                         int messageId, boolean cancelable, boolean showCancel) {
        super(context, styleId, titleId, messageId, cancelable, showCancel);
        activity = baseActivity;
    }

    @Override
	public void onConfirm() {
        // activity.dialog is read when the button is clicked, so this closes whichever dialog the
        // activity holds at that moment.
        activity.dialog.cancelDialog();
    }

    /**
     * 未确认
     */
    @Override
	public void onCancel() {
    }

}
