/*
 * Applies a finished list load to LiveTableFragment on the handler's thread; the message's
 * contents are never read.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LiveTableHandler extends Handler {
    final LiveTableFragment fragment;

    LiveTableHandler(LiveTableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Clearing loading first lets refreshData accept the next request. With rows present, the
        // header is updated before the rows are added; otherwise only the footer chosen by its tag
        // code is shown.
        fragment.loading = false;
        if (fragment.liveList.size() > 0) {
            fragment.updateHeader();
            fragment.adapter.addItems(fragment.liveList);
            fragment.loadingLayout.setVisibility(View.GONE);
            fragment.updateListState();
        } else {
            fragment.updateFooterState();
        }
    }
}
