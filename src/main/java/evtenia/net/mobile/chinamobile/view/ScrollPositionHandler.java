/*
 * Polls a StickyScrollView's scroll offset. Each message compares getScrollY() with lastScrollY;
 * if they differ, it stores the new value and queues another message 5 ms later, so polling from
 * here stops once two reads match. The listener, when set, gets every read, including the final
 * unchanged one.
 */
package evtenia.net.mobile.chinamobile.view;

import android.os.Handler;
import android.os.Message;

class ScrollPositionHandler extends Handler {
    final StickyScrollView scrollView;

    ScrollPositionHandler(StickyScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void handleMessage(Message msg) {
        int scrollY = this.scrollView.getScrollY();
        if (this.scrollView.lastScrollY != scrollY) {
            this.scrollView.lastScrollY = scrollY;
            this.scrollView.handler.sendMessageDelayed(this.scrollView.handler.obtainMessage(), 5);
        }
        if (this.scrollView.listener != null) {
            this.scrollView.listener.onScrollChanged(scrollY);
        }
    }
}
