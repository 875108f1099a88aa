package evtenia.net.mobile.chinamobile.activity.base;

import evtenia.net.mobile.chinamobile.view.BaseDialog;

class FinishOnDialogCloseListener implements BaseDialog.OnOkClickListener{
    final BaseActivity activity;


    FinishOnDialogCloseListener(BaseActivity baseactivity) {
        activity = baseactivity;
    }

    @Override
    public void onOkClick(BaseDialog basedialog) {
        // finish is called only while the activity is flagged active. Otherwise the OK click is
        // ignored.
        if (activity.active) {
            activity.finish();
        }
    }
}
