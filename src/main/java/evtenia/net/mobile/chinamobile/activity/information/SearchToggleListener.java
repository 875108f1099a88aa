/*
 * Click handler for InforFragmentActivity's search button that both opens the search bar and runs
 * a search. It acts when the current ViewPager fragment implements ActionListener, is neither
 * loading nor finished, and the activity's active flag is off. The first click shows the bar,
 * makes the box focusable, clears old text and calls onCancel. A later click, with the box already
 * focusable, hides the keyboard and passes the trimmed text to onMessage.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;

class SearchToggleListener implements View.OnClickListener {
    final InforFragmentActivity activity;

    SearchToggleListener(InforFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
    	if (activity.fragments != null) {
            BaseFragment fragment = (BaseFragment) activity.fragments
                    .get(activity.viewPager.getCurrentItem());
            if ((fragment instanceof BaseFragmentActivity.ActionListener)
                    && !fragment.isLoading() && !activity.active
                    && !fragment.isFinished()) {
                activity.goBackLayout.setVisibility(View.VISIBLE);
                activity.searchEdit.setVisibility(View.VISIBLE);
                activity.searchLayout.setVisibility(View.VISIBLE);
                if (!activity.searchEdit.isFocusable()) {
                    activity.searchEdit.setFocusable(true);
                    activity.searchEdit.setFocusableInTouchMode(true);
                    if (!activity.searchEdit.getText().toString().trim().isEmpty()) {
                        activity.searchEdit.setText("");
                        activity.clearButton.setVisibility(View.INVISIBLE);
                    }
                    // In InforListFragment, onCancel saves the paging state and empties the list
                    // for search mode.
                    fragment.onCancel();
                } else {
                    activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
                    fragment.onMessage(activity.searchEdit.getText().toString().trim());
                }
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
