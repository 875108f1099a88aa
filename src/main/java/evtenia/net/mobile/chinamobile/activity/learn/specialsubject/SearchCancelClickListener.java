/*
 * Leaves search mode on click by hiding the search box and the loading and refresh views, then
 * cancelling any running request. It copies back the page, total and background state saved before
 * the search and resets each saved field to -1 afterwards. Finally it switches the adapter to its
 * non-search list and refreshes the list state.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class SearchCancelClickListener implements View.OnClickListener {
    final SpecialSubjectActivity activity;

    SearchCancelClickListener(SpecialSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the handler for the NBS tracing agent.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.backButton.setVisibility(View.INVISIBLE);
        activity.searchEditText.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(activity.searchEditText.getText().toString())) {
            activity.searchEditText.setText("");
        }

        if (activity.searchEditText.isFocusable()) {
            activity.searchEditText.setFocusable(false);
        }

        if (activity.loadingLayout.getVisibility() == View.VISIBLE) {
            activity.loadingLayout.setVisibility(View.INVISIBLE);
        }

        if (activity.clickRefreshLayout.getVisibility() == View.VISIBLE) {
            activity.clickRefreshLayout.setVisibility(View.INVISIBLE);
        }

        // A running search request is cancelled so its result does not arrive after the list has
        // switched back.
        if (activity.requestTask != null) {
            activity.requestTask.cancel();
            LogUtils.logError("请求取消了");
        }
        activity.searchText = "";
        activity.adapter.searchMode = false;
        // Restores the page saved before the search; -1 marks the saved slot as empty.
        activity.currentPage = activity.lastPageRecord;
        activity.lastPageRecord = -1;
        activity.total = activity.lastTotal;
        activity.lastTotal = -1;
        activity.backgroundState = activity.lastBackgroundState;

        activity.lastBackgroundState = -1;
        // switchList runs after searchMode is set to false.
        activity.adapter.switchList();
        activity.adapter.notifyDataSetChanged();
        // The restored background state is stored as the refresh layout's tag before
        // updateListState runs.
        activity.clickRefreshLayout.setTag(activity.backgroundState);
        activity.updateListState();
        NBSEventTraceEngine.onClickEventExit();
    }
}
