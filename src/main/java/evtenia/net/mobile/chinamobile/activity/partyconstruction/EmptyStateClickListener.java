/*
 * Retries whichever load last failed when the empty or error view is tapped, chosen by the
 * activity's requestType: 1 reloads the courses of the group at parentId and parentPosition, 2
 * repeats the current search, and 3 reloads the whole subject list. Each branch hides the retry
 * view and shows the loading layout before starting the request. Any other requestType only
 * records the click.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 空状态时加载的监听
 */
class EmptyStateClickListener implements View.OnClickListener {
    final PartySpecialAreaDetailActivity activity;

    EmptyStateClickListener(PartySpecialAreaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (activity.requestType) {
            case 1:
                // reload group courses
                activity.clickRefreshView.setVisibility(View.GONE);
                activity.loadingLayout.setVisibility(View.VISIBLE);
                activity.loadSubjectDetails(Long.valueOf(activity.parentId), activity.parentPosition);
                break;
            case 2:
                // reload search result data
                activity.searchListView.setVisibility(View.INVISIBLE);
                activity.loadingLayout.setVisibility(View.VISIBLE);
                activity.clickRefreshView.setVisibility(View.INVISIBLE);
                // Cleared before searching again, as the pull-to-refresh and search-submit paths
                // also do.
                activity.courseAdapter.hasLoaded = false;
                activity.searchSubjects(activity.searchEdit.getText().toString().trim());
                break;
            case 3:
                // reload subject list
                activity.clickRefreshView.setVisibility(View.GONE);
                activity.loadingLayout.setVisibility(View.VISIBLE);
                activity.loadSubjects();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
