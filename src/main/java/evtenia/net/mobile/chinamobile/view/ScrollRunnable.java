/*
 * Repeating auto-scroll task for DragGridView. Past downScrollBorder it scrolls by 20px, past
 * upScrollBorder by -20px, reposting itself every 25 ms; between the borders it stops.
 */
package evtenia.net.mobile.chinamobile.view;

class ScrollRunnable implements Runnable
{

    final DragGridView owner;

    ScrollRunnable(DragGridView owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // At either end of the list, pending repeats are removed, but a branch below may post one
        // again.
        if(owner.getFirstVisiblePosition() == 0 || owner.getLastVisiblePosition() == owner.getCount() - 1)
        {
            owner.handler.removeCallbacks(owner.scrollRunnable);
        }
        int distance;
        if(owner.moveY > owner.downScrollBorder)
        {
            distance = 20;
            owner.handler.postDelayed(owner.scrollRunnable, 25L);
        } else
        if(owner.moveY < owner.upScrollBorder)
        {
            distance = -20;
            owner.handler.postDelayed(owner.scrollRunnable, 25L);
        } else
        {
            distance = 0;
            owner.handler.removeCallbacks(owner.scrollRunnable);
        }
        owner.smoothScrollBy(distance, 10);
    }
}
