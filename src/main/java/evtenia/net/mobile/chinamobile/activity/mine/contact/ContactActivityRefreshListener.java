/*
 * Connects the XListView gestures of ContactActivity. Refresh and load more do nothing, and
 * pulling only records the current time as the list's refresh time.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class ContactActivityRefreshListener implements XListView.XListViewListener {

    final ContactActivity activity;

    ContactActivityRefreshListener(ContactActivity activity) {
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
        // Kept on the activity and also formatted with DateUtils for the list.
        activity.refreshDate = new Date();
        activity.listView.setRefreshTime(DateUtils.formatTime(activity.refreshDate));
    }
}
