/*
 * Reacts to keyboard state changes reported by KeyboardListenRelativeLayout: state -2 hides the
 * evaluate layout 300 ms later, state -3 posts a runnable that does nothing, and other states are
 * ignored.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.os.Handler;

import evtenia.net.mobile.chinamobile.view.KeyboardListenRelativeLayout;

/**
 * 键盘状态监听
 */
class KeyboardStateListener implements KeyboardListenRelativeLayout.OnKeyboardStateChangedListener {
    final JumpCourseDetailActivity activity;

    KeyboardStateListener(JumpCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        switch (state) {
            case -3:
                // new Handler() binds to the calling thread's Looper, so the runnable later runs
                // on that same thread.
                new Handler().postDelayed(new NoopRunnable(this), 300L);
                break;
            case -2:
                new Handler().postDelayed(new HideViewRunnable(this), 300L);
                break;
        }
    }
}
