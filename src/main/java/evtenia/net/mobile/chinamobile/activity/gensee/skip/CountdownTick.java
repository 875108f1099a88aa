/*
 * Advances a shared countdown by one per run, and reposts itself on the timer's handler while the
 * count stays non-negative.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.skip;

class CountdownTick implements Runnable {
    final CountdownTimer timer;

    CountdownTick(CountdownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        try {
            if (timer.remainingSeconds >= 0) {
                /**
                 * 每隔1000MS,执行一次run()
                 */
                timer.handler.postDelayed(this, timer.tickIntervalMs);
            } else {
                // From 0 a run posts again and leaves -1. The next run lands here, so 60 minus the
                // decrement below leaves 59 and nothing is rescheduled.
                timer.remainingSeconds = 60;
            }

            timer.remainingSeconds--;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("exception...");
        }
    }
}
