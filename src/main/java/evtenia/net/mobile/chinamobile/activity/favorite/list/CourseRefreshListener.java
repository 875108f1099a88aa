/*
 * Reacts to the pull-to-refresh layout. A pull-down reloads from page one, and a pull-up fetches
 * the next page only while fewer items are loaded than the server's total.
 */
package evtenia.net.mobile.chinamobile.activity.favorite.list;

import android.view.View;

import evtenia.net.mobile.chinamobile.view.PullToRefreshLayout;

class CourseRefreshListener implements PullToRefreshLayout.PullRefreshCallback {
    final FavoriteCourseFragment fragment;

    CourseRefreshListener(final FavoriteCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(final int state) {
    }

    @Override
    public void onRefresh(final PullToRefreshLayout refreshLayout) {
        fragment.pageNumber = 1;
        fragment.loadingView.setVisibility(View.GONE);
        // With refreshing false the response replaces the course list instead of adding to it;
        // requestCourses does nothing while a request is still in flight.
        fragment.adapter.refreshing = false;
        fragment.loadedCount = 0;
        fragment.requestCourses("");
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout layout) {
        if (fragment.loadedCount < fragment.itemCount) {
            fragment.loadingView.setVisibility(View.VISIBLE);
            // With refreshing true the next page is added to the accumulated list.
            fragment.adapter.refreshing = true;
            fragment.requestCourses("");
        } else {
            // Nothing is left to load, so the pull-up indicator is finished at once.
            layout.finishRefresh(PullToRefreshLayout.SUCCEED);
        }
    }
}
