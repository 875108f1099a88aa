/*
 * Paging for the search list. Refresh searches page one again. Load more continues in replace
 * mode, or restarts at page one once the adapter holds totalCount rows. Pulling records the
 * refresh time. Every search uses the trimmed text of the search box.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class ContactSearchRefreshListener implements XListView.XListViewListener {

    final ContactSearchActivity activity;

    ContactSearchRefreshListener(ContactSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.adapter.replaceMode = false;
        activity.pageIndex = 1;
        activity.search(activity.searchEdit.getText().toString().trim());
    }

    @Override
    public void onLoadMore() {
        // For example, 30 rows with totalCount 30 restarts at page 1, while 30 of 50 asks for more
        // in replace mode.
        if (activity.adapter.getCount() >= activity.totalCount) {
            activity.pageIndex = 1;
            activity.adapter.replaceMode = false;
        } else {
            activity.adapter.replaceMode = true;
        }
        activity.search(activity.searchEdit.getText().toString().trim());
    }

    @Override
    public void onPulling() {
        activity.refreshDate = new Date();
        activity.listView.setRefreshTime(DateUtils.formatTime(activity.refreshDate));
    }
}
