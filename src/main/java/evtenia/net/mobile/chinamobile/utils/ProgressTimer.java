/*
 * Counts down in hundredths of a second on a daemon java.util.Timer: each 10 ms tick lowers
 * remaining and reports it, and the tick after zero stops the timer and calls onFinish. Callbacks
 * run on the timer thread. While paused is set, ticks do nothing.
 */
package evtenia.net.mobile.chinamobile.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 进度计时器：CountdownTimer 的孪生类，每 10 毫秒回调一次剩余时间（单位 1/100 秒）
 */
public class ProgressTimer {
    public boolean paused;
    private long remaining;
    private Timer timer;
    private ProgressCallback listener;

    public ProgressTimer(long seconds) {
        // E.g. 3 seconds gives 300 ticks; start does not reset this, so a restart resumes the
        // count that is left.
        remaining = seconds * 100;
        this.paused = false;
    }

    public void start() {
        // Cancels any earlier timer so two never tick at once.
        stop();
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (paused) {
                    return;
                }
                if (remaining != 0) {
                    remaining--;
                    if (listener != null) {
                        listener.onProgress(remaining);
                    }
                } else {
                    stop();
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }
        }, 0, 10);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setListener(ProgressCallback listener) {
        this.listener = listener;
    }

    public static interface ProgressCallback {
        void onProgress(long remaining);

        void onFinish();
    }
}
