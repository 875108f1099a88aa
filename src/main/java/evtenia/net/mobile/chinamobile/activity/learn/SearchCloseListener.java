/*
 * Click handler that closes the search bar for the page currently shown in LeranFragmentActivity's
 * ViewPager. It acts only when fragments is non-null and the current page implements
 * BaseFragmentActivity.ActionListener. It then hides the search views and back layout, empties any
 * text, removes focus, hides the soft keyboard, and finally calls the page's onConfirm so the page
 * restores its normal state. Every path ends with one onClickEventExit call that matches the enter
 * call.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;

class SearchCloseListener implements View.OnClickListener {
    final LeranFragmentActivity  activity;

    SearchCloseListener(LeranFragmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if(activity.fragments!=null){
            Fragment fragment= activity.fragments.get(activity.viewPager.getCurrentItem());
            if (!(fragment instanceof BaseFragmentActivity.ActionListener)) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            activity.searchEdit.setVisibility(View.INVISIBLE);
            activity.searchLayout.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(activity.searchEdit.getText().toString())) {
                activity.searchEdit.setText("");
                activity.clearView.setVisibility(View.INVISIBLE);
            }
            // SearchOpenListener uses this focusability to tell a closed bar from an open one, so
            // clearing it makes the next open click start a new search.
            if (activity.searchEdit.isFocusable()) {
                activity.searchEdit.setFocusable(false);
            }
            activity.backLayout.setVisibility(View.INVISIBLE);
            activity.inputMethodManager.hideSoftInputFromWindow(
                    activity.searchEdit.getWindowToken(), 0);
            ((BaseFragmentActivity.ActionListener) fragment).onConfirm();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
