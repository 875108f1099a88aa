/*
 * Connects the pull-to-refresh gesture to the activity's subject request; only onRefresh acts, and
 * load-more and state changes are ignored.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import evtenia.net.mobile.chinamobile.view.PullToRefreshLayout;

class NewSpecialAreaRefreshListener implements PullToRefreshLayout.PullRefreshCallback {
    final NewSpecailAreaActivity activity;

    NewSpecialAreaRefreshListener(NewSpecailAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout layout) {

        // A pull starts a new subject request, and the layout is left in its refreshing state
        // until that request's result comes back.
        activity.requestSubjectData();

    }

    @Override
    public void onLoadMore(PullToRefreshLayout layout) {

    }

    @Override
    public void onStateChanged(int index) {

    }
}
