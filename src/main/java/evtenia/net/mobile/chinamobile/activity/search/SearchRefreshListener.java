/*
 * Drives pull-to-refresh and load-more for the search list by repeating the search named by
 * resourceType with the trimmed text in the search box. Refresh restarts each known kind at page 1
 * and clears the adapter's reload flag. Load-more keeps the pageIndex the callbacks advanced,
 * unless the adapter already holds resultCount rows or more; in that case it also restarts at page
 * 1. Pulling only stamps the refresh time shown in the list header.
 */
package evtenia.net.mobile.chinamobile.activity.search;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

/**
 * 刷新监听器
 */
class SearchRefreshListener implements XListView.XListViewListener {

    final SearchActivity activity;

    SearchRefreshListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // resourceType values 0 to 3 stand for courses, specials, the vote search and infos; any
        // other value does nothing.
        if (activity.resourceType == 0) {
            activity.courseAdapter.needsReset = false;
            activity.pageIndex = 1;
            activity.searchCourses(activity.searchEditText.getText().toString()
                    .trim());
        } else if (activity.resourceType == 1) {
            activity.specialSubjectAdapter.refreshed = false;
            // Specials and the vote search also switch their adapter into searchMode on refresh;
            // courses and infos set no such flag here.
            activity.specialSubjectAdapter.searchMode = true;
            activity.pageIndex = 1;
            activity.searchSpecials(activity.searchEditText.getText().toString()
                    .trim());
        } else if (activity.resourceType == 2) {
            activity.pageIndex = 1;
            activity.searchResultAdapter.freshLoad = false;
            activity.searchResultAdapter.searchMode = true;
            activity.searchVotes(activity.searchEditText.getText().toString()
                    .trim());
        } else if (activity.resourceType == 3) {
            activity.pageIndex = 1;
            activity.infoAdapter.isInitialLoad = false;
            activity.searchInfos(activity.searchEditText.getText().toString()
                    .trim());
        }
    }

    @Override
    public void onLoadMore() {
        if (activity.resourceType == 0) {
            // With resultCount 30 and 30 rows shown, the check passes and page 1 is fetched again
            // instead of the next page. With 20 rows shown, pageIndex stays as the last callback
            // left it.
            if (activity.courseAdapter.getCount() >= activity.resultCount) {
                activity.pageIndex = 1;
                activity.courseAdapter.needsReset = false;
            }
            activity.searchCourses(activity.searchEditText.getText().toString()
                    .trim());
        } else if (activity.resourceType == 1) {
            if (activity.specialSubjectAdapter.getCount() >= activity.resultCount) {
                activity.pageIndex = 1;
                activity.specialSubjectAdapter.refreshed = false;
                activity.specialSubjectAdapter.searchMode = true;
            }
            activity.searchSpecials(activity.searchEditText.getText().toString()
                    .trim());
        } else if (activity.resourceType == 2) {
            if (activity.searchResultAdapter.getCount() >= activity.resultCount) {
                activity.pageIndex = 1;
                activity.searchResultAdapter.freshLoad = false;
                activity.searchResultAdapter.searchMode = true;
            }
            activity.searchVotes(activity.searchEditText.getText().toString()
                    .trim());
        } else if (activity.resourceType == 3) {
            if (activity.infoAdapter.getCount() >= activity.resultCount) {
                activity.pageIndex = 1;
                activity.infoAdapter.isInitialLoad = false;
            }
            activity.searchInfos(activity.searchEditText.getText().toString()
                    .trim());
        }
    }

    @Override
    public void onPulling() {
        // The date is stored on the activity before being formatted into the header text.
        activity.lastRefreshDate = new Date();
        activity.listView.setRefreshTime(DateUtils.formatDate(activity.lastRefreshDate));
    }

}
