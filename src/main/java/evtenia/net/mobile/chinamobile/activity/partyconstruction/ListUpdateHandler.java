/*
 * Finishes a list load: it clears the loading flag, then appends the fetched items and shows the
 * list, or shows the empty view when none came back. Every message is handled the same way,
 * whatever its code.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ListUpdateHandler extends Handler {
    final JumpSpecialAreaActivity activity;

    ListUpdateHandler(final JumpSpecialAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loading = false;
        if (activity.items.size() > 0) {
            activity.adapter.addItems(activity.items);
            activity.emptyView.setVisibility(View.GONE);
            activity.showListView();
        } else {
            activity. showEmptyView();
        }
    }
}
