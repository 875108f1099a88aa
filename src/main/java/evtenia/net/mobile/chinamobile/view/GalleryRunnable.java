/*
 * Delayed task for GalleryViewPager that calls the touch-exit listener only if a tap is still
 * pending and a listener is set.
 */
package evtenia.net.mobile.chinamobile.view;

class GalleryRunnable implements Runnable
{

    final GalleryViewPager owner;

    GalleryRunnable(GalleryViewPager owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if(owner.tapPending && owner.touchExitListener != null)
        {
            owner.touchExitListener.onTouchExit();
        }
    }
}
