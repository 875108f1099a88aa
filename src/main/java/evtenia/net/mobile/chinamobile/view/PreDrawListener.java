/*
 * One-shot pre-draw hook for DragGridView. Just before the next frame it unregisters itself,
 * animates items from the current dragPosition to the stored position, and then records that
 * position as the new dragPosition.
 */
package evtenia.net.mobile.chinamobile.view;

import android.view.ViewTreeObserver;

class PreDrawListener implements android.view.ViewTreeObserver.OnPreDrawListener {

    final DragGridView owner;
    final ViewTreeObserver observer;
    final int position;

    PreDrawListener(DragGridView owner, ViewTreeObserver observer, int position) {
        this.owner = owner;
        this.observer = observer;
        this.position = position;
    }

    @Override
    public boolean onPreDraw() {
        observer.removeOnPreDrawListener(this);
        owner.animateReorder(owner.dragPosition, position);
        owner.dragPosition = position;
        return true;
    }
}
