/*
 * Connects the search XListView's gestures to the fragment: a pull refresh reloads page 1 for the
 * current keyword, a pull only updates the shown refresh time, and load-more asks for the next
 * page.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class SearchListListener implements XListView.XListViewListener {
    final InforSortFragment fragment;

    SearchListListener(InforSortFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.searchAdapter.needsReset = false;
        this.fragment.pageNumber = 1;
        InforSortFragment.loadData(this.fragment, this.fragment.pageTitle);
    }

    @Override
    public void onPulling() {
        this.fragment.lastRefreshDate = new Date();
        this.fragment.searchListView.setRefreshTime(DateUtils.format(this.fragment.lastRefreshDate));
    }

    @Override
    public void onLoadMore() {
        // Example: 20 shown of a total of 20 means nothing is left, so the request starts again
        // from page 1. Otherwise pageNumber is left as onSuccess set it.
        if (this.fragment.searchAdapter.getCount() >= this.fragment.itemCount) {
            this.fragment.pageNumber = 1;
            this.fragment.searchAdapter.needsReset = false;
        }
        InforSortFragment.loadData(this.fragment, this.fragment.pageTitle);
    }
}
