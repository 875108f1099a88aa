/*
 * When message 0 arrives, which ElapsedTimerTask sends once elapsedSeconds reaches 10, the web
 * screen's title layout is hidden. Other message codes are ignored.
 */
package evtenia.net.mobile.chinamobile.activity.liveline;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WebVisibilityHandler extends Handler {
    final LiveInfoWebActivity activity;

    WebVisibilityHandler(LiveInfoWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.titleLayout.setVisibility(View.GONE);
                break;
        }
    }
}
