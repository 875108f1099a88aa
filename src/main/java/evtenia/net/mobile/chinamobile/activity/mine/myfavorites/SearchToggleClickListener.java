/*
 * Toggles search for the fragment on the current ViewPager page. The first click shows the search
 * bar, makes the field focusable, clears any old text and calls onCancel on the fragment. A later
 * click, made while the field is focusable, hides the keyboard and passes the trimmed text to the
 * fragment's onMessage. Field focusability is the state that tells these two steps apart, so
 * something else must reset it before a new search can begin.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfavorites;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;

class SearchToggleClickListener implements View.OnClickListener {
    final MyFavouriteActivity activity;

    SearchToggleClickListener(MyFavouriteActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (activity.fragments != null) {
            BaseFragment fragment = activity.fragments.get(activity.viewPager.getCurrentItem());
            // Only fragments implementing ActionListener react, and only while the fragment is
            // neither loading nor finished and the activity's active flag is false.
            if (fragment instanceof BaseFragmentActivity.ActionListener && !fragment.isLoading() && !activity.active && !fragment.isFinished()) {
                activity.goBackLayout.setVisibility(View.VISIBLE);
                activity.searchEditText.setVisibility(View.VISIBLE);
                activity.searchLayout.setVisibility(View.VISIBLE);

                if (!activity.searchEditText.isFocusable()) {
                    activity.searchEditText.setFocusable(true);
                    activity.searchEditText.setFocusableInTouchMode(true);
                    if (!activity.searchEditText.getText().toString().trim().isEmpty()) {
                        activity.searchEditText.setText("");
                        activity.delImageView.setVisibility(View.INVISIBLE);
                    }
                    fragment.onCancel();
                } else {
                    activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEditText
                            .getWindowToken(), 0);
                    fragment.onMessage(activity.searchEditText.getText().toString().trim());
                }
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
