/*
 * Click handler that closes the search bar of InforFragmentActivity. It acts only when the
 * fragment on the current ViewPager page implements ActionListener. It hides the search box and
 * its layout, empties any typed text and hides clearButton, removes focus, and hides the back
 * layout and the soft keyboard. Last it calls the fragment's onConfirm, which in InforListFragment
 * restores the list from before the search.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;

class SearchCloseListener implements View.OnClickListener {
    final InforFragmentActivity activity;

    SearchCloseListener(InforFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
    	if (activity.fragments != null) {
            Fragment fragment = (Fragment) activity.fragments.get(activity.viewPager.getCurrentItem());
            if (fragment instanceof BaseFragmentActivity.ActionListener) {
                activity.searchEdit.setVisibility(View.INVISIBLE);
                activity.searchLayout.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(activity.searchEdit.getText().toString())) {
                    activity.searchEdit.setText("");
                    activity.clearButton.setVisibility(View.INVISIBLE);
                }
                // Turning focusability off marks the box as closed; SearchToggleListener checks
                // the same flag to choose between opening the bar and searching.
                if (activity.searchEdit.isFocusable()) {
                    activity.searchEdit.setFocusable(false);
                }
                activity.goBackLayout.setVisibility(View.INVISIBLE);
                activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit
                        .getWindowToken(), 0);
                ((BaseFragmentActivity.ActionListener) fragment).onConfirm();
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
