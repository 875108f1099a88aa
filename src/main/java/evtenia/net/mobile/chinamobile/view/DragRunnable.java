/*
 * Starts a drag on DragGridView: it marks dragging, vibrates for 50 ms, hides the pressed item
 * view and creates the drag image at the touch-down point.
 */
package evtenia.net.mobile.chinamobile.view;

import android.view.View;

class DragRunnable implements Runnable
{

    final DragGridView owner;

    DragRunnable(DragGridView owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.isDrag = true;
        owner.vibrator.vibrate(50L);
        owner.startDragItemView.setVisibility(View.INVISIBLE);
        owner.createDragImage(owner.dragBitmap, owner.downX, owner.downY);
    }
}
