/*
 * A pull to refresh sets isRefreshing and reloads the whole subject list; the handler reads that
 * flag to skip opening group 1 again. Load more and state changes are ignored.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import evtenia.net.mobile.chinamobile.view.PullToRefreshLayout;

/**
 * 下拉与加载更多刷新监听
 */
class PullRefreshListener implements PullToRefreshLayout.PullRefreshCallback {
    final PartySpecialAreaDetailActivity activity;

    PullRefreshListener(PartySpecialAreaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        activity.isRefreshing = true;
        activity.loadSubjects();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onStateChanged(int state) {

    }
}
