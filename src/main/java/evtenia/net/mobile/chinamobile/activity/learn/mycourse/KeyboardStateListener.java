/*
 * Reacts to keyboard show and hide events from the custom layout by posting a task 300 ms later.
 * The show task does nothing; the hide task hides the evaluate layout.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.os.Handler;

import evtenia.net.mobile.chinamobile.view.KeyboardListenRelativeLayout;

class KeyboardStateListener implements
        KeyboardListenRelativeLayout.OnKeyboardStateChangedListener {

    final CourseDetailActivity activity;

    KeyboardStateListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        switch (state) {
            case KEYBOARD_STATE_SHOW:
                // new Handler() binds to the calling thread's Looper, so this callback must run on
                // a thread that has one.
                new Handler().postDelayed(new EmptyRunnable(this), 300);
                break;
            case KEYBOARD_STATE_HIDE:
                new Handler().postDelayed(new HideViewRunnable(this), 300);
                break;
            default:
                break;
        }
    }
}
