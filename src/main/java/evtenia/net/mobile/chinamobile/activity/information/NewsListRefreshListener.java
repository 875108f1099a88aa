/*
 * Drives InforListFragment's list gestures. Refresh restarts at pageNo 1, load-more wraps to page
 * 1 once the adapter holds totalCount items and sets loading, and pulling stamps the refresh time.
 * Unlike the NewInfoFragment listener, an online refresh clears needsReset and sets reloadPending.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.text.TextUtils;

import java.util.Date;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class NewsListRefreshListener implements XListView.XListViewListener {

    final InforListFragment owner;

    NewsListRefreshListener(final InforListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        // When getNetworkType() returns -1, the refresh is refused: a toast shows, needsReset is
        // set and stopRefresh closes the header without a request.
        if (MlsApplication.instance.getNetworkType() == -1) {
            ToastHelper.showToast(R.string.network_error);
            owner.adapter.needsReset = true;
            owner.listView.stopRefresh();
        } else {
            // Clearing offlineMode lets CachedInfoHandler rewrite the "hot" cache after this load.
            owner.offlineMode = false;
            owner.adapter.needsReset = false;
            owner.pageNo = 1;
            owner.reloadPending = true;
            owner.requestPage(owner.keyword);
        }
    }

    @Override
    public void onLoadMore() {
        // 显示数量达到总数量时，从第一页重新加载
        if (owner.adapter.getCount() >= owner.totalCount) {
            owner.pageNo = 1;
            owner.adapter.needsReset = false;
        }
        owner.loading = true;
        // The keyword is sent only while showInterestOnly is set. Otherwise an empty keyword requests
        // the unfiltered list.
        if (!TextUtils.isEmpty(owner.keyword) && owner.adapter.showInterestOnly) {
            owner.requestPage(owner.keyword);
        } else {
            owner.requestPage("");
        }
    }

    @Override
    public void onPulling() {
        owner.lastRefreshDate = new Date();
        owner.listView.setRefreshTime(DateUtils.formatTime(owner.lastRefreshDate));
    }
}
