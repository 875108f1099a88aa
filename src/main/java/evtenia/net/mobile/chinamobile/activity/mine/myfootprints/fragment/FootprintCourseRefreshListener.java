/*
 * Connects the course fragment's pull gestures to its paging state. Pulling down resets to the
 * first page and reloads. Pulling up requests the next page only while fewer rows have loaded than
 * the total from the last successful response.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfootprints.fragment;

import android.view.View;

import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.view.PullToRefreshLayout;

class FootprintCourseRefreshListener implements PullToRefreshLayout.PullRefreshCallback{
    final FootprintCourseFragment fragment;

    FootprintCourseRefreshListener(FootprintCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onRefresh(PullToRefreshLayout view) {// 刷新
        fragment.pageNumber = 1; //重置pageNumber
        fragment.loadedCount = 0;
        fragment.adapter.appending = false; //是否更多
        // Pull-down leaves the loading overlay hidden, while load-more shows it.
        fragment.loadingView.setVisibility(View.GONE);
        fragment.loadData("");
    }

    @Override
    public void onLoadMore(PullToRefreshLayout view) {// 加载
        LogUtils.logDebug("onLoadMore");
        if(fragment.loadedCount < fragment.itemCount){
            fragment.adapter.appending = true;//是否更多
            fragment.loadingView.setVisibility(View.VISIBLE);
            fragment.loadData("");
        }else{
            // When everything has loaded, the pull-up indicator closes at once and no request is
            // sent.
            view.refreshFinish(0);
        }
    }
}
