/*
 * On any message it sets the PullToRefreshLayout's state to 5 and then calls finishRefresh(). The
 * message contents are not read.
 */
package evtenia.net.mobile.chinamobile.view;

import android.os.Handler;
import android.os.Message;

class PullRefreshFinishHandler extends Handler {
    final PullToRefreshLayout layout;

    PullRefreshFinishHandler(PullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        layout.setState(5);
        layout.finishRefresh();
    }
}
