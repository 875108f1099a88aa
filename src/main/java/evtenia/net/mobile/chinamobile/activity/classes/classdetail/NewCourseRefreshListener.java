/*
 * Forwards a pull-down refresh to NewCourseFragment.loadData, which ignores it while a request is
 * pending. The load-more and state-change callbacks do nothing.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import evtenia.net.mobile.chinamobile.view.PullToRefreshLayout;

class NewCourseRefreshListener implements PullToRefreshLayout.PullRefreshCallback {
    final NewCourseFragment fragment;

    NewCourseRefreshListener(NewCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        fragment.loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onStateChanged(int state) {

    }
}
