/*
 * Drives DragGridView's animationEnd flag from the lifecycle of the animator it is attached to.
 */
package evtenia.net.mobile.chinamobile.view;

class DragAnimatorListener extends android.animation.AnimatorListenerAdapter {

    final DragGridView owner;

    DragAnimatorListener(DragGridView owner) {
        this.owner = owner;
    }

    /**
     * onAnimationStart clears animationEnd; onAnimationEnd sets it again.
     */
    @Override
    public void onAnimationStart(android.animation.Animator animator) {
        owner.animationEnd = false;
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animator) {
        owner.animationEnd = true;
    }
}
