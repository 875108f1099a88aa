/*
 * Handles the subject list's pull gestures. Refresh and load-more both pass the search text to
 * loadSubjects only when search mode is on and the text is non-empty, and an empty string
 * otherwise. Refresh always restarts at page 1, while load-more restarts only once every result is
 * shown, and onPulling records the refresh time.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.text.TextUtils;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class SpecialSubjectListListener implements XListView.XListViewListener {
    final SpecialSubjectActivity activity;

    SpecialSubjectListListener(SpecialSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Resets to the first page so the next load replaces the list.
        activity.adapter.refreshed = false;
        activity.currentPage = 1;
        if (!TextUtils.isEmpty(activity.searchText)
                && activity.adapter.searchMode) {
            activity.loadSubjects(activity.searchText);
        } else {
            activity.loadSubjects("");
        }
    }

    @Override
    public void onLoadMore() {//上拉加载更多

        // When the adapter already holds at least total rows, load-more starts over at page 1. For
        // example, 20 rows with a total of 20 restarts, while 10 rows of 20 continues at
        // currentPage.
        if (activity.adapter.getCount()>=activity.total){
            activity.currentPage=1;
            activity.adapter.refreshed=false;
        }
        if (!TextUtils.isEmpty(activity.searchText)
                && activity.adapter.searchMode) {
            activity.loadSubjects(activity.searchText);
        } else {
            activity.loadSubjects("");
        }
    }

    @Override
    public void onPulling() {
        // The time shown is the moment the pull starts, formatted by DateUtils.
        activity.lastRefreshDate = new Date();
        activity.listView.setRefreshTime(DateUtils.formatDate(activity.lastRefreshDate));
    }
}
