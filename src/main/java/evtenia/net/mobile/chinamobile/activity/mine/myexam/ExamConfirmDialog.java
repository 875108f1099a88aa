/*
 * A ConfirmDialog for the exam screen whose confirm action finishes the activity.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.content.Context;

import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class ExamConfirmDialog extends ConfirmDialog {
    final ExamDetailActivity activity;

    ExamConfirmDialog(ExamDetailActivity activity, Context context, String message, boolean hideButtons, boolean cancelOnNo) {
        super(context, message, hideButtons, cancelOnNo);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    /**
     * Declining does nothing here, so the activity stays open.
     */
    @Override
    public void onCancel() {
    }
}
