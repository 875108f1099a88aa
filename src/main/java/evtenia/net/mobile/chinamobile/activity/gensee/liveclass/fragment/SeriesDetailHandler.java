/*
 * Applies a finished load to SeriesSpecialDetailActivity on the handler's thread; the message's
 * contents are never read.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SeriesDetailHandler extends Handler {
    final SeriesSpecialDetailActivity activity;

    SeriesDetailHandler(SeriesSpecialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // requested is cleared first. With items present, the header data is fetched before the
        // items are added and the list state is updated; otherwise only the refresh view is
        // updated.
        activity.requested = false;
        if (activity.items.size() > 0) {
            activity.getHeadViewData();
            activity.adapter.addItems(activity.items);
            activity.loadingView.setVisibility(View.GONE);
            activity.updateListState();
        } else {
            activity.updateRefreshView();
        }
    }
}
