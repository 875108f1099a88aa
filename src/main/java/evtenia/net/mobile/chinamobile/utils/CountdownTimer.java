/*
 * Counts whole seconds down on a daemon java.util.Timer, one tick per second after a one-second
 * delay. Each tick calls onTick with the new remaining value, and onFinish runs once the count
 * reaches zero. Setting paused makes ticks do nothing without cancelling the timer, and listener
 * callbacks run on the timer thread.
 */
package evtenia.net.mobile.chinamobile.utils;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer {
    public volatile boolean paused;
    private CountdownTask task;

    // s为单位
    private long remaining = 0;

    private Timer timer;
    private CountdownListener listener;

    public CountdownTimer(long leftTime) {
        remaining = leftTime;
        this.paused = false;
    }

    public void start() {
        if (timer == null) {
            timer = new Timer(true);
        }
        if (timer != null) {
            // A cancelled Timer can't take new tasks, so start always cancels the old timer and
            // task and builds fresh ones.
            timer.cancel();
            timer = new Timer(true);
            if (task != null) {
                task.cancel();
            }
            task = new CountdownTask();
            timer.schedule(task, 1000, 1000);
        }
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        // Because remaining is zeroed here, a start after stop fires onFinish on its first tick.
        remaining = 0;
    }

    class CountdownTask extends TimerTask {

        @Override
        public void run() {
            if (!paused) {
                synchronized (CountdownTimer.this) {
                    // For new CountdownTimer(3), onTick(2), onTick(1) and onTick(0) come at
                    // seconds 1 to 3, then stop and onFinish at second 4.
                    if (remaining != 0) {
                        remaining--;
                        if (listener != null) {
                            listener.onTick(remaining);
                        }
                    } else {
                        stop();
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                }
            }
        }

    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public static interface CountdownListener {
        void onTick(long remaining);

        void onFinish();
    }

    /** Goes on counting down from the time left. */
    public void restart() {
        start();
    }
}
