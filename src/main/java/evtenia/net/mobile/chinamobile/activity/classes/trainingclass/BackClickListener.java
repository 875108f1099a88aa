/*
 * Handles the back button of the training class screen. With no search open it closes the
 * activity; otherwise it tears down the search UI and tells the current page to restore its
 * unfiltered list.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainingclass;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;

class BackClickListener implements View.OnClickListener {
    final TrainingClassActivity activity;
    
    BackClickListener(TrainingClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // An invisible search layout means no search is active, so back leaves the screen.
        if (activity.searchLayout.getVisibility() == View.INVISIBLE) {
            activity.finish();
        } else if (activity.fragments != null) {
            // The call goes to the fragment at the pager's current index; a page that is not an
            // ActionListener leaves the search UI as it is.
            Fragment fragment = (Fragment) activity.fragments.get(activity.viewPager.getCurrentItem());
            if (fragment instanceof BaseFragmentActivity.ActionListener) {
                // The search field is hidden, emptied and unfocused and the keyboard dismissed
                // before onConfirm runs, which in the list fragment restores the list saved before
                // the search.
                activity.searchEdit.setVisibility(View.INVISIBLE);
                activity.searchLayout.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(activity.searchEdit.getText().toString())) {
                    activity.searchEdit.setText("");
                    activity.clearButton.setVisibility(View.INVISIBLE);
                }
                if (activity.searchEdit.isFocusable() == true) {
                    activity.searchEdit.setFocusable(false);
                }
                activity.backLayout.setVisibility(View.INVISIBLE);
                activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
                ((BaseFragmentActivity.ActionListener) fragment).onConfirm();
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
