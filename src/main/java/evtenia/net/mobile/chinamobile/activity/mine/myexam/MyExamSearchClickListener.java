/*
 * Search button handler for the My Exam screen that works as a two-step toggle. A tap on an
 * unfocusable field opens the search bar, clears any old query and calls the fragment's onCancel.
 * A tap on a focusable field hides the keyboard and passes the trimmed query to onMessage.
 * MyExamBackClickListener makes the field unfocusable again.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;

class MyExamSearchClickListener implements View.OnClickListener
{
    final MyExamActivity activity;
    
    MyExamSearchClickListener(MyExamActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (activity.fragments != null)
        {
            BaseFragment currentFragment = activity.fragments.get(activity.viewPager.getCurrentItem());
            // Nothing happens unless the current fragment implements ActionListener, is neither
            // loading nor finished, and the activity's active flag is false.
            if (!(currentFragment instanceof BaseFragmentActivity.ActionListener) || currentFragment.isLoading()
                    || activity.active || currentFragment.isFinished())
            {
                // The trace exit call is repeated because this early return skips the one at the
                // end.
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            
            activity.backLayout.setVisibility(View.VISIBLE);
            activity.searchEdit.setVisibility(View.VISIBLE);
            activity.searchLayout.setVisibility(View.VISIBLE);
            
            if (!activity.searchEdit.isFocusable())
            {
                activity.searchEdit.setFocusable(true);
                activity.searchEdit.setFocusableInTouchMode(true);
                if (!activity.searchEdit.getText().toString().trim().isEmpty())
                {
                    activity.searchEdit.setText("");
                    activity.deleteIcon.setVisibility(View.INVISIBLE);
                }
                currentFragment.onCancel();
            }
            else
            {
                activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
                currentFragment.onMessage(activity.searchEdit.getText().toString().trim());
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
