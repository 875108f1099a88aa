package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.content.Context;

import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

/**
 * Exit confirmation for a self-test. Confirm closes the screen, and cancel leaves the test
 * running.
 */
class SelfTestExitDialog extends ConfirmDialog
{
    final SelfTestDetailActivity activity;
    
    SelfTestExitDialog(SelfTestDetailActivity activity, Context context, String title, int ticket, int no,
                              boolean areAllVerticalBtns, boolean isDefaultDismissMode)
    {
        super(context, title, ticket, no, areAllVerticalBtns, isDefaultDismissMode);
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
