/*
 * An OK-button listener that finishes its activity only while the activity's active flag is true.
 * If the dialog closes after the activity has gone inactive, the activity is left alone.
 */
package evtenia.net.mobile.chinamobile.activity.base;

import evtenia.net.mobile.chinamobile.view.BaseDialog;

class FinishOnDialogCloseListener implements BaseDialog.OnOkClickListener{
    final BaseActivity activity;


    FinishOnDialogCloseListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onOkClick(BaseDialog dialog) {
        if (activity.active) {
            activity.finish();
        }
    }
}
