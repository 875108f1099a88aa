/*
 * Does nothing when run; KeyboardStateListener posts it 300 ms after keyboard state -3.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

class NoopRunnable implements Runnable {
    final KeyboardStateListener listener;

    NoopRunnable(KeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

    }
}
