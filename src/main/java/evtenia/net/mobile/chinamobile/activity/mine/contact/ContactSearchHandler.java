/*
 * Applies search results on the main thread. Message 0 adds the found contacts and hides the
 * spinner. When nothing came back, it instead removes the header view, hides the footer and shows
 * the empty state with tag 2. Message 1 hides the list and shows the failure view.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class ContactSearchHandler extends Handler {

    final ContactSearchActivity activity;

    ContactSearchHandler(ContactSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Cleared first on either outcome.
                activity.isLoading = false;
                activity.listView.setVisibility(View.VISIBLE);
                // With zero courses, the empty branch runs instead of adding rows.
                if (activity.courses.size() > 0) {
                    activity.adapter.addContacts(activity.courses);
                    activity.loadingView.setVisibility(View.GONE);
                    activity.updateRefreshState();
                } else {
                    activity.listView.removeHeaderView(activity.headerView);
                    activity.adapter.addContacts(new ArrayList<>());
                    activity.refreshView.setTag(2);
                    activity.listView.hideFooter();
                    activity.updateRefreshView();
                }
                break;
            case 1:
                activity.isLoading = false;
                // On failure the list is hidden and tag 1 is set before updateRefreshView runs.
                activity.listView.setVisibility(View.GONE);
                activity.refreshView.setTag(1);
                activity.updateRefreshView();
                break;
        }
    }
}
