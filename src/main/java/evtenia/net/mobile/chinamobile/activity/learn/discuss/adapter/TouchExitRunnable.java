/*
 * Posted 600 ms after a tap; it calls the pager's exit listener only if no second tap has cleared
 * tapped since then and a listener is set.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss.adapter;

class TouchExitRunnable implements Runnable {
    final GalleryViewPager pager;

    TouchExitRunnable(GalleryViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        if (pager.tapped && pager.touchExitListener != null) {
            pager.touchExitListener.onTouchExit();
        }

    }

}
