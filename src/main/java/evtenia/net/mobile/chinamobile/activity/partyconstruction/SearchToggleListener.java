/*
 * Toggles search with a single button, using whether searchEdit is focusable as the mode. When it
 * is not focusable, the tap opens an empty search box unless a load is running. When it is
 * focusable, the tap submits the trimmed text as a new search from page 1 and hides the keyboard.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.utils.ToastHelper;

/**
 * 搜索切换监听
 */
class SearchToggleListener implements View.OnClickListener {
    final PartySpecialAreaDetailActivity activity;

    SearchToggleListener(PartySpecialAreaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (!activity.searchEdit.isFocusable()) {
            // enter search mode
            if (activity.loading) {
                ToastHelper.showToast("正在读取数据请稍等...");
                // The exit call is repeated before the early return so every enter has a matching
                // exit.
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            activity.searchEdit.setVisibility(View.VISIBLE);
            activity.searchLayout.setVisibility(View.VISIBLE);
            activity.searchEdit.setFocusable(true);
            activity.searchEdit.setFocusableInTouchMode(true);
            if (!activity.searchEdit.getText().toString().trim().isEmpty()) {
                activity.searchEdit.setText("");
            }
            activity.showSearchLayout();
        } else {
            activity.pageIndex = 1;
            // The loading view replaces the result list only when it is currently INVISIBLE.
            if (activity.loadingLayout.getVisibility() == View.INVISIBLE) {
                activity.loadingLayout.setVisibility(View.VISIBLE);
                activity.searchListView.setVisibility(View.GONE);
            }
            activity.clickRefreshView.setVisibility(View.GONE);
            // searchMode tells the handler to scroll the results back to the top once this
            // search's first page arrives.
            activity.searchMode = true;
            activity.courseAdapter.hasLoaded = false;
            activity.searchSubjects(activity.searchEdit.getText().toString().trim());
            activity.inputManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
