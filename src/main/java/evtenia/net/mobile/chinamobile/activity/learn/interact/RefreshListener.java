/*
 * Connects the XListView's pull-to-refresh and load-more gestures to paged comment requests made
 * through the activity's submitReply. Checking isLoading first keeps a second request from
 * starting while one is in flight.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import java.util.Date;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

/**
 * 下拉刷新监听器
 */
class RefreshListener implements XListView.XListViewListener {

    RefreshListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    private final TopicDetailActivity activity;

    @Override
    public void onRefresh() {
        if (!activity.isLoading) {
            // Refresh always restarts at page 1, which makes CommentListCallback clear the
            // existing list.
            activity.currentPage = 1;
            activity.submitReply(String.valueOf(activity.currentPage),AppConfig.appTypeId,"");
        }
    }

    @Override
    public void onPulling() {
        activity.lastRefreshDate = new Date();
        activity.listView.setRefreshTime(DateUtils.formatDate(activity.lastRefreshDate));

    }

    @Override
    public void onLoadMore() {
        if (!activity.isLoading) {
            // When every comment is already shown, load-more wraps to page 1: with total 25 and 25
            // adapter rows it reloads from the start.
            if(activity.adapter.getCount() >= activity.total){
                activity.currentPage = 1;
            }
            activity.submitReply(String.valueOf(activity.currentPage),AppConfig.appTypeId,"");
        }
    }
}
