/*
 * Connects the list's pull-to-refresh, load-more and pulling callbacks to FavoriteListFragment.
 * Refresh restarts from the first page with appending off. Load-more keeps the current page index
 * unless every reported item is already shown, in which case it also restarts. Both reuse the
 * search keyword only while the adapter shows its alternate list, and otherwise load with an empty
 * keyword.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfavorites;

import android.text.TextUtils;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class FavoriteRefreshListener implements XListView.XListViewListener {
    final FavoriteListFragment fragment;

    FavoriteRefreshListener(FavoriteListFragment target) {
        this.fragment = target;
    }

    @Override
    public void onRefresh() {
        fragment.adapter.append = false;
        fragment.pageIndex = 1;
        if (!TextUtils.isEmpty(fragment.searchKeyword) && fragment.adapter.useAltList) {
            fragment.loadData(fragment.searchKeyword);
        } else {
            fragment.loadData("");
        }
    }

    @Override
    public void onLoadMore() {
        if (fragment.adapter.getCount() >= fragment.totalCount) {
            fragment.pageIndex = 1;
            fragment.adapter.append = false;
        }
        if (!TextUtils.isEmpty(fragment.searchKeyword) && fragment.adapter.useAltList) {
            fragment.loadData(fragment.searchKeyword);
        } else {
            fragment.loadData("");
        }
    }

    @Override
    public void onPulling() {
        // Pulling only updates the shown refresh time; no load starts.
        fragment.refreshDate = new Date();
        fragment.listView.setRefreshTime(DateUtils.formatDate(fragment.refreshDate));
    }
}
