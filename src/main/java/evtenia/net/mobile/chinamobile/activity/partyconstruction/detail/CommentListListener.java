/*
 * Reacts to XListView gestures for the comment list: pull-to-refresh restarts from page 1,
 * load-more continues or wraps back to the start, and pulling stamps the refresh time.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.view.View;

import java.util.Date;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class CommentListListener implements XListView.XListViewListener {
    final CourseCommentFragment outer;

    CommentListListener(CourseCommentFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onRefresh() {
        // Network type -1 means no connection: the refresh spinner is stopped at once and the
        // comment block hidden instead of sending a request.
        if (MlsApplication.networkMonitor.getNetworkType() == -1) {
            ToastHelper.showToast(R.string.network_error);
            outer.listView.stopRefresh();
            outer.commentLayout.setVisibility(View.GONE);
        } else {

            outer.page = 1;
            outer.reloading = true;
            outer.loadComments();
        }
    }

    @Override
    public void onLoadMore() {
        // When the adapter already holds itemCount rows, page goes back to 1 and the next fetch
        // restarts at index 1; for example, 20 of 20 shown triggers a full reload.
        if (outer.adapter.getCount() >= outer.itemCount) {
            outer.page = 1;
        }
        outer.loadComments();
    }

    @Override
    public void onPulling() {
        outer.lastUpdateTime = new Date();
        outer.listView.setRefreshTime(DateUtils.formatDate(outer.lastUpdateTime));
    }
}
