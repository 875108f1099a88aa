/*
 * Runnable whose run does nothing; the keyboard listener posts it, after a delay, when the
 * keyboard is shown.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

class EmptyRunnable implements Runnable {
    final KeyboardStateListener parent;

    EmptyRunnable(KeyboardStateListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
    }
}
