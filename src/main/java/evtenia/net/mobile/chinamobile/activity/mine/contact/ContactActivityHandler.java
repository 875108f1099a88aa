/*
 * Applies load results to ContactActivity on the main thread. Message 0 ends a load: with data it
 * binds the header, fills units and the contact list and hides the spinner, and without data it
 * switches to the retry view. Message 1 only clears the list.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class ContactActivityHandler extends Handler {

    final ContactActivity activity;

    ContactActivityHandler(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Reset on both the data and the no-data path.
                activity.loadStarted = false;
                if (activity.contactData != null) {
                    activity.bindHeader();
                    if (activity.contactData.getUnits() != null && !activity.contactData.getUnits().isEmpty()) {
                        activity.populateUnits();
                    }
                    // A null or empty course list binds an empty list, so earlier rows are
                    // replaced rather than kept.
                    if (activity.contactData.getCourses() != null && !activity.contactData.getCourses().isEmpty()) {
                        activity.adapter.setContacts(activity.contactData.getCourses());
                    } else {
                        activity.adapter.setContacts(new ArrayList<>());
                    }
                    activity.loadingView.setVisibility(View.GONE);
                    activity.updateListState();
                } else {
                    // Tag 1 is set before updateRefreshState runs, matching the failure tag the
                    // other handlers use.
                    activity.refreshView.setTag(1);
                    activity.updateRefreshState();
                }
                break;
            case 1:
                activity.adapter.setContacts(new ArrayList<>());
                break;
        }
    }
}
