/*
 * Back button handler for the My Exam screen. With the search bar invisible it finishes the
 * activity. Otherwise it closes search mode for the current page's fragment: it clears the query,
 * makes the field unfocusable, hides the keyboard and calls the fragment's onConfirm.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;

class MyExamBackClickListener implements View.OnClickListener
{
    final MyExamActivity activity;
    
    MyExamBackClickListener(MyExamActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    // 后退按钮事件
    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only INVISIBLE is treated as hidden here; any other visibility takes the search-closing
        // path.
        if (activity.searchLayout.getVisibility() == View.INVISIBLE)
        {
            activity.finish();
        }
        else if (activity.fragments != null)
        {
            // The fragment is chosen by the pager's current position, so the fragments list must
            // follow the pager's page order.
            Fragment currentFragment = activity.fragments.get(activity.viewPager.getCurrentItem());
            if (currentFragment instanceof BaseFragmentActivity.ActionListener)
            {
                activity.searchEdit.setVisibility(View.INVISIBLE);
                activity.searchLayout.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(activity.searchEdit.getText().toString()))
                {
                    activity.searchEdit.setText("");
                    activity.deleteIcon.setVisibility(View.INVISIBLE);
                }
                
                // MyExamSearchClickListener reads this focusability to tell a fresh open from a
                // query submit, so clearing it here resets that toggle.
                if (activity.searchEdit.isFocusable())
                {
                    activity.searchEdit.setFocusable(false);
                }
                activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
                ((BaseFragmentActivity.ActionListener)currentFragment).onConfirm();
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
