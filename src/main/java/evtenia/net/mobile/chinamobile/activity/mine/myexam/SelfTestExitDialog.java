/*
 * Exit confirmation for the self-test screen. Confirming finishes the activity. Cancelling runs no
 * code here and leaves the activity open with its state untouched.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.content.Context;

import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class SelfTestExitDialog extends ConfirmDialog
{
    final SelfTestDetailActivity activity;
    
    SelfTestExitDialog(SelfTestDetailActivity activity, Context context, String message, int yesResId, int noResId,
                              boolean hideButtons, boolean cancelOnNo)
    {
        super(context, message, yesResId, noResId, hideButtons, cancelOnNo);
        this.activity = activity;
    }
    
    @Override
    public void onConfirm()
    {
        activity.finish();
    }
    
    @Override
    public void onCancel()
    {
        
    }
}
