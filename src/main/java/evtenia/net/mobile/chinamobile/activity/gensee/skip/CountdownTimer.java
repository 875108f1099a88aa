/*
 * Holds a countdown's state: seconds left, the tick interval, a handler and the tick runnable that
 * decrements the count. It also has a static helper that sets or clears full-screen window flags
 * on an activity.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.skip;

import android.app.Activity;
import android.os.Handler;
import android.view.WindowManager;

public class CountdownTimer {
    /**
     * 总共时长
     */
    public int remainingSeconds;
    /**
     * 倒数时间间隔
     */
    int tickIntervalMs;

    public Handler handler;
    public Runnable tick;

    private static CountdownTimer instance = null;
    
    /**
     * Static and synchronized, so concurrent first calls still create only one shared instance.
     */
    public static synchronized CountdownTimer getInstance(){
    	if(instance == null)
    		instance = new CountdownTimer();
    	return instance;
    }

    public CountdownTimer() {
        remainingSeconds = 60;
        tickIntervalMs = 1000;

        // The no-argument Handler binds to the looper of the constructing thread, so a timer must
        // be built on a thread that has one.
        handler = new Handler();
        tick = new CountdownTick(this);
    }

    public static void setFullScreen(Activity activity, boolean enable) {
        if (enable) {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }
    
    public void reset(){
    	// Removing queued ticks first keeps a pending post from decrementing the restored 60.
    	handler.removeCallbacks(tick);
    	remainingSeconds = 60;
    }

}
