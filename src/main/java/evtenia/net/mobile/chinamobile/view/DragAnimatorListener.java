package evtenia.net.mobile.chinamobile.view;

class DragAnimatorListener extends com.b.a.b_2 {

    final DragGridView owner;

    DragAnimatorListener(DragGridView draggridview) {
        owner = draggridview;
    }

    /**
     * a clears animationEnd; b sets it again.
     */
    @Override
    public void a(com.b.a.a_2 animator) {
        owner.animationEnd = false;
    }

    @Override
    public void b(com.b.a.a_2 animator) {
        owner.animationEnd = true;
    }
}
