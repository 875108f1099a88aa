/*
 * Handles taps on the favorite-course empty view by reloading from the first page, unless the
 * fragment is in its search-empty state.
 */
package evtenia.net.mobile.chinamobile.activity.favorite.list;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ReloadClickListener implements View.OnClickListener {
    final FavoriteCourseFragment fragment;

    ReloadClickListener(final FavoriteCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // The trace engine's enter and exit calls bracket the whole handler body.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // A search-empty screen does not reload; otherwise paging is reset and refreshing cleared
        // so the response replaces the list.
        if (!fragment.searchEmpty) {
            fragment.loadingView.setVisibility(View.VISIBLE);
            fragment.errorView.setVisibility(View.GONE);
            fragment.pageNumber = 1;
            fragment.loadedCount = 0;
            fragment.emptyView.setVisibility(View.GONE);
            fragment.adapter.refreshing = false;
            fragment.requestCourses("");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
