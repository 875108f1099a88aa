/*
 * Confirmation dialog for the answer card screen. Confirming closes the activity's
 * unanswered-questions dialog and submits by mode. Cancelling closes that dialog and finishes the
 * activity without submitting anything.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.content.Context;

import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class AnswerCardConfirmDialog extends ConfirmDialog
{
    final AnswerCardActivity activity;
    
    /**
     * Chooses the submit path: "exam" calls submitExam and "test" calls submitTest. Any other
     * value, including null, submits nothing.
     */
    final String mode;
    
    AnswerCardConfirmDialog(AnswerCardActivity activity, Context context, String message, int yesResId,
                                   int noResId, boolean hideButtons, boolean cancelOnNo, String mode)
    {
        super(context, message, yesResId, noResId, hideButtons, cancelOnNo);
        this.activity = activity;
        this.mode = mode;
    }
    
    @Override
    public void onConfirm()
    {
        activity.unansweredDialog.cancelDialog();
        // 考试
        if ("exam".equals(mode))
        {
            activity.submitExam();
        }
        else if ("test".equals(mode))
        {
            activity.submitTest();
        }
    }
    
    @Override
    public void onCancel()
    {
        activity.unansweredDialog.cancelDialog();
        activity.finish();
    }
}
