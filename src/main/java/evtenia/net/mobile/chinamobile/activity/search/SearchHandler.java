/*
 * Handler that finishes a search on the activity's looper: msg.what 0 to 3 is the resourceType
 * whose item list and adapter are used. Each case clears isLoading first, so new searches are
 * accepted even when nothing was found. A non-empty list is pushed into its adapter, loadingView
 * is removed and onLoadFinished runs. An empty one hides the result list and leaves showStatusView
 * to choose by refreshView's tag.
 */
package evtenia.net.mobile.chinamobile.activity.search;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SearchHandler extends Handler {
    final SearchActivity activity;

    SearchHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.isLoading = false;
                // The items are read from the activity's fields, not from the message, so they
                // must be filled before what 0 is sent.
                if (activity.courseItems.size() > 0) {
                    activity.courseAdapter.setItems(activity.courseItems);
                    activity.loadingView.setVisibility(View.GONE);
                    activity.onLoadFinished();
                    return;
                }
                activity.listView.setVisibility(View.GONE);
                activity.showStatusView();
                return;
            case 1:
                activity.isLoading = false;
                activity.specialSubjectAdapter.searchMode = true;
                if (activity.specialSubjectItems.size() > 0) {
                    activity.specialSubjectAdapter.setSubjects(activity.specialSubjectItems);
                    activity.loadingView.setVisibility(View.GONE);
                    activity.onLoadFinished();
                    return;
                }
                activity.listView.setVisibility(View.GONE);
                activity.showStatusView();
                return;
            case 2:
                activity.isLoading = false;
                activity.searchResultAdapter.searchMode = true;
                if (activity.searchResultItems.size() > 0) {
                    activity.searchResultAdapter.updateData(activity.searchResultItems);
                    activity.loadingView.setVisibility(View.GONE);
                    activity.onLoadFinished();
                    return;
                }
                activity.listView.setVisibility(View.GONE);
                activity.showStatusView();
                return;
            case 3:
                activity.isLoading = false;
                if (activity.infoItems.size() > 0) {
                    // Info results go through addItems, where the other three types use a set or
                    // update call.
                    activity.infoAdapter.addItems(activity.infoItems);
                    activity.loadingView.setVisibility(View.GONE);
                    activity.onLoadFinished();
                    return;
                }
                activity.listView.setVisibility(View.GONE);
                activity.showStatusView();
                return;
            // Any other what, 4 and 5 included, is ignored and leaves isLoading as it was.
            default:
                return;
        }
    }
}
