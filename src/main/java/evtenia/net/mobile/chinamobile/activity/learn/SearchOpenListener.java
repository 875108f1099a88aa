/*
 * Click handler for the search button that drives search on the current ViewPager page in two
 * steps, using searchEdit's focusability as its open or closed state. On the first click the field
 * is not focusable: the handler shows the search views, makes the field focusable, empties any
 * leftover text and calls the page's onCancel, which in HotCourseFragment saves paging state and
 * sets hotMode. On later clicks the field is already focusable: the handler hides the keyboard and
 * passes the trimmed text to onMessage. SearchCloseListener clears focusability again.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;

class SearchOpenListener implements View.OnClickListener {
    final LeranFragmentActivity activity;

    SearchOpenListener(LeranFragmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if(activity.fragments!=null){
            BaseFragment fragment=(BaseFragment)activity.fragments.get(activity.viewPager.getCurrentItem());
            // Ignored for pages that are not an ActionListener and while isLoading(), active or
            // isFinished() is true. The exit call before returning keeps the trace pair balanced.
            if (!(fragment instanceof BaseFragmentActivity.ActionListener) || fragment.isLoading() || activity.active||fragment.isFinished()) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            activity.backLayout.setVisibility(View.VISIBLE);
            activity.searchEdit.setVisibility(View.VISIBLE);
            activity.searchLayout.setVisibility(View.VISIBLE);
            if (!activity.searchEdit.isFocusable()) {
                activity.searchEdit.setFocusable(true);
                activity.searchEdit.setFocusableInTouchMode(true);
                if(!activity.searchEdit.getText().toString().trim().isEmpty()){
                    activity.searchEdit.setText("");
                    activity.clearView.setVisibility(View.INVISIBLE);
                }
                fragment.onCancel();
            }else{
                activity.inputMethodManager.hideSoftInputFromWindow(
                        activity.searchEdit.getWindowToken(), 0);
                // Surrounding spaces are trimmed before the text is sent; an empty result is still
                // passed on.
                fragment.onMessage(activity.searchEdit.getText().toString().trim());
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
