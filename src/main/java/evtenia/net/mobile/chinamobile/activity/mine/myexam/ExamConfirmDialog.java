package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.content.Context;

import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class ExamConfirmDialog extends ConfirmDialog {
    final ExamDetailActivity activity;

    ExamConfirmDialog(ExamDetailActivity activity, Context context, String message, boolean showCancel, boolean delayed) {
        super(context, message, showCancel, delayed);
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
