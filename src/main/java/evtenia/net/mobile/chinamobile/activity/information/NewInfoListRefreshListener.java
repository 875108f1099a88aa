/*
 * Drives NewInfoFragment's list gestures. Refresh restarts at page 1 with needsReset set, so
 * onSuccess rebuilds the newest block. Load-more wraps to page 1 once the active count reaches
 * totalCount and sends the keyword only in search mode. Pulling stamps the refresh time.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.text.TextUtils;

import java.util.Date;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class NewInfoListRefreshListener implements XListView.XListViewListener {

    final NewInfoFragment owner;

    NewInfoListRefreshListener(final NewInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        // When getNetworkType() returns -1, no request is made: a toast shows and stopRefresh
        // closes the pull header.
        if (MlsApplication.instance.getNetworkType() == -1) {
            ToastHelper.showToast(R.string.network_error);
            owner.adapter.needsReset = false;
            owner.listView.stopRefresh();
        } else {
            owner.offlineLoaded = false;
            owner.adapter.needsReset = true;
            owner.pageIndex = 1;
            owner.refreshing = true;
            owner.loadData(owner.keyword);
        }
    }

    @Override
    public void onLoadMore() {
        //显示数量达到总数量时，从第一页重新加载
        if (owner.adapter.getActiveCount() >= owner.totalCount) {
            owner.pageIndex = 1;
            owner.adapter.needsReset = true;
        }
        // Tells sendRequest to attach lastInfoId to this one request.
        owner.loadingMore = true;
        if (!TextUtils.isEmpty(owner.keyword)
                && owner.adapter.showInterestOnly) {
            owner.loadData(owner.keyword);
        } else {
            owner.loadData("");
        }
    }

    @Override
    public void onPulling() {
        owner.lastRefreshTime = new Date();
        owner.listView.setRefreshTime(DateUtils.formatTime(owner.lastRefreshTime));
    }
}
