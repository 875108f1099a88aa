/*
 * Retry click on the status view under the search results: it swaps the history list and status
 * view for the loading view, restarts at page 1 and reruns the search for the current resourceType
 * with the trimmed search text.
 */
package evtenia.net.mobile.chinamobile.activity.search;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RefreshClickListener implements View.OnClickListener {
    final SearchActivity activity;

    RefreshClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.historyListView.setVisibility(View.INVISIBLE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.refreshView.setVisibility(View.INVISIBLE);
        // With pageIndex 1 the load methods ask for page 1 instead of the adapter count plus one.
        activity.pageIndex = 1;
        // Only types 0 to 3 start a search; for 4 and 5 the click just changes visibility.
        if (activity.resourceType == 0) {
            activity.courseAdapter.needsReset = false;
            activity.searchCourses(activity.searchEditText.getText().toString().trim());
        } else if (activity.resourceType == 1) {
            activity.specialSubjectAdapter.refreshed = false;
            activity.specialSubjectAdapter.searchMode = true;
            activity.searchSpecials(activity.searchEditText.getText().toString().trim());
        } else if (activity.resourceType == 2) {
            activity.searchResultAdapter.freshLoad = false;
            activity.searchResultAdapter.searchMode = true;
            activity.searchVotes(activity.searchEditText.getText().toString().trim());
        } else if (activity.resourceType == 3) {
            activity.infoAdapter.isInitialLoad = false;
            activity.searchInfos(activity.searchEditText.getText().toString().trim());
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
