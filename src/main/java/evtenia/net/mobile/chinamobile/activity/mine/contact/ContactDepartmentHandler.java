/*
 * Applies department load results on the main thread. Message 0 ends a successful load:
 * breadcrumbs are redrawn, then either the empty state is shown when no sites and no users came
 * back, or site items are shown (skipped on load more) and users are added. Message 1 hides the
 * list and shows the retry view.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class ContactDepartmentHandler extends Handler {

    final ContactDepartmentActivity activity;

    ContactDepartmentHandler(ContactDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Cleared on both outcomes, together with the dialogs and the spinner.
                activity.requested = false;
                activity.dismissDialogs();
                activity.loadingView.setVisibility(View.GONE);
                activity.refreshBreadcrumb();
                // Empty only when both lists are empty; one site and no users still takes the else
                // branch.
                if (activity.siteList.size() == 0 && activity.userList.size() == 0) {
                    activity.refreshView.setTag(2);
                    activity.showSiteItems();
                    activity.adapter.addContacts(new ArrayList<>());
                    // The footer is hidden so no load more is offered on an empty result, and tag
                    // 2 marks this empty state.
                    activity.listView.hideFooter();
                    activity.updateRefreshView();
                    activity.onLoadComplete();
                } else {
                    // resetFlag is true during load more, so site items are redrawn only on a
                    // first-page load; users are added either way.
                    if (!activity.resetFlag) {
                        activity.showSiteItems();
                    }
                    activity.adapter.addContacts(activity.userList);
                    activity.onLoadComplete();
                }
                break;
            case 1:
                activity.requested = false;
                activity.dismissDialogs();
                activity.loadingView.setVisibility(View.GONE);
                activity.listView.setVisibility(View.GONE);
                activity.refreshView.setTag(1);
                activity.updateRefreshView();
                break;
        }
    }
}
