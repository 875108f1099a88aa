package evtenia.net.mobile.chinamobile.view;

import android.view.ViewTreeObserver;

class PreDrawListener implements android.view.ViewTreeObserver.OnPreDrawListener {

    final DragGridView owner;
    final ViewTreeObserver observer;
    final int position;

    PreDrawListener(DragGridView draggridview, ViewTreeObserver viewtreeobserver, int i) {
        owner = draggridview;
        observer = viewtreeobserver;
        position = i;
    }

    /**
     * One-shot: it removes itself, then animates from the old drag position before storing the new
     * one, and lets the frame draw.
     */
    @Override
    public boolean onPreDraw() {
        observer.removeOnPreDrawListener(this);
        owner.animateReorder(owner.dragPosition, position);
        owner.dragPosition = position;
        return true;
    }
}
