/*
 * Advances the cycle view's pager by one page per message and reschedules itself after intervalMs,
 * so one initial message keeps the banner rotating until viewPager is null; returning false lets
 * the Handler's own handleMessage run too.
 */
package evtenia.net.mobile.chinamobile.activity.homepage.view;

import android.os.Handler;
import android.os.Message;

class CycleHandler implements Handler.Callback {

    final ImageCycleView cycleView;

    CycleHandler(ImageCycleView cycleView) {
        this.cycleView = cycleView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (cycleView.viewPager != null) {
            cycleView.viewPager.setCurrentItem(cycleView.viewPager
                    .getCurrentItem() + 1);
            cycleView.handler.sendEmptyMessageDelayed(0,
                    cycleView.intervalMs);
        }
        return false;
    }
}
