/*
 * Connects the pull-to-refresh list's callbacks to the comment activity. Refresh and load-more
 * both call requestComments with the current page and the app type id, and both are guarded by the
 * loading flag. Pulling only records the refresh time and shows it.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import java.util.Date;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

/**内容讨论评论列表监听*/
class CommentListViewListener implements XListView.XListViewListener {
    final DiscussCommentListActivity activity;

    CommentListViewListener(DiscussCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (!activity.loading) {
            //变为 1 ，因为每次刷新都要从第1页开始 而不是从第二页  消除后面加载数据是第二页的数据
            activity.currentPage = 1;
            //这里正在刷新
            activity.requestComments(String.valueOf(activity.currentPage), AppConfig.appTypeId, "");
        }

    }

    @Override
    public void onPulling() {
        //记录并显示刷新时间
        activity.lastRefreshDate = new Date();

        activity.commentListView.setRefreshTime(DateUtils.formatDateTime(activity.lastRefreshDate));
    }

    @Override
    public void onLoadMore() {
        if (!activity.loading) {
            // 加载
            if (activity.commentAdapter.getCount() >= activity.totalCount) {
                activity.currentPage = 1;
            }
            activity.requestComments(String.valueOf(activity.currentPage), AppConfig.appTypeId, "");
        }
    }
}
