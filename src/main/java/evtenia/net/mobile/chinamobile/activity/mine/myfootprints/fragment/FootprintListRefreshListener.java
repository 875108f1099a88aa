/*
 * Connects the theme fragment's pull gestures to paging. Pulling down restarts from the first
 * page; pulling up asks for the next page only while loadedCount is below the total from the last
 * successful response.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfootprints.fragment;

import android.view.View;

import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.view.PullToRefreshLayout;

class FootprintListRefreshListener implements PullToRefreshLayout.PullRefreshCallback{
    final FootprintListFragment fragment;

    FootprintListRefreshListener(FootprintListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onRefresh(PullToRefreshLayout view) {
        fragment.pageNumber = 1; //重置pageNumber
        fragment.loadedCount = 0;

        fragment.adapter.appending = false; //是否更多
        // The loading overlay stays hidden for pull-down, while load-more shows it.
        fragment.loadingView.setVisibility(View.GONE);
        fragment.loadData("");
    }

    @Override
    public void onLoadMore(PullToRefreshLayout view) {
        LogUtils.logDebug("onLoadMore");
        if(fragment.loadedCount < fragment.itemCount){
            fragment.adapter.appending = true;//是否更多
            fragment.loadingView.setVisibility(View.VISIBLE);
            fragment.loadData("");
        }else{
            // With every row loaded, the pull-up indicator closes immediately and no request is
            // made.
            view.refreshFinish(0);
        }
    }
}
