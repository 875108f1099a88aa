/*
 * Listener for GenseeReviewActivity's list, where pull-to-refresh and load-more do nothing and
 * only pulling has an effect.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class ReviewRefreshListener implements XListView.XListViewListener {
    final GenseeReviewActivity activity;

    ReviewRefreshListener(GenseeReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onPulling() {
        // Pulling stores the current time in the activity's refreshDate and shows it, formatted,
        // as the list's refresh time.
        activity.refreshDate = new Date();
        activity.listView.setRefreshTime(DateUtils.formatDate(activity.refreshDate));
    }
}
