/*
 * Connects the list's pull-to-refresh, pulling and load-more gestures to the fragment's paging
 * fields and to requestData, reusing the current keyword.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainingclass;

import java.util.Date;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class TrainingClassRefreshListener implements XListView.XListViewListener {
    final TrainingClassListFragment activity;
    
    TrainingClassRefreshListener(TrainingClassListFragment fragment) {
        activity = fragment;
    }
    
    @Override
    public void onRefresh() {
        // When getNetworkType returns -1, pageNumber is kept and isRefresh is set true; otherwise
        // isRefresh is cleared and the refresh restarts at page 1.
        if (MlsApplication.instance.getNetworkType() == -1) {
            activity.adapter.isRefresh = true;
        } else {
            activity.adapter.isRefresh = false;
            activity.pageNumber = 1;
        }
        activity.requestData(activity.pageTitle);
    }

    @Override
    public void onPulling() {
        // Stamps the list header with the current time while the user pulls.
        activity.lastUpdateTime = new Date();
        activity.listView.setRefreshTime(DateUtils.formatDate(activity.lastUpdateTime));
    }

    @Override
    public void onLoadMore() {
        // With all rows loaded, e.g. 30 of an itemCount of 30, load more falls back to page 1;
        // otherwise sendRequest asks for the row count plus one.
        if (activity.adapter.getCount() >= activity.itemCount) {
            activity.pageNumber = 1;
            activity.adapter.isRefresh = false;
        }
        activity.requestData(activity.pageTitle);
    }
}
