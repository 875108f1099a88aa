/*
 * Applies a finished InforSortActivity load on message 0: it hands items to the adapter, hides the
 * loading view, refreshes the footer state, and clears the loading flag last.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class InforSortHandler extends Handler {

    final InforSortActivity activity;

    InforSortHandler(final InforSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                activity.adapter.setItems(activity.items);
                activity.loadingView.setVisibility(View.INVISIBLE);
                activity.refreshLoadState();
                activity.loading = false;
                break;
        }
    }
}
