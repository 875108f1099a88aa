/*
 * Drives paging for the department list. Pull to refresh reloads page one and redraws site items.
 * Load more fetches further in replace mode, or starts over at page one once the adapter holds
 * totalCount rows. Pulling records the refresh time.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class ContactDepartmentRefreshListener implements XListView.XListViewListener {

    final ContactDepartmentActivity activity;

    ContactDepartmentRefreshListener(ContactDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.adapter.replaceMode = false;
        activity.pageIndex = 1;
        // With resetFlag false, the handler redraws site items.
        activity.resetFlag = false;
        activity.startLoad();
    }

    @Override
    public void onLoadMore() {
        // For example, 20 rows with totalCount 20 resets to page 1, while 20 of 45 sets replace
        // mode.
        if (activity.adapter.getCount() >= activity.totalCount) {
            activity.pageIndex = 1;
            activity.adapter.replaceMode = false;
        } else {
            activity.adapter.replaceMode = true;
        }
        // True on load more, so ContactDepartmentHandler skips redrawing site items.
        activity.resetFlag = true;
        activity.startLoad();
    }

    @Override
    public void onPulling() {
        activity.refreshDate = new Date();
        activity.listView.setRefreshTime(DateUtils.formatTime(activity.refreshDate));
    }
}
