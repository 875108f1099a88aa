/*
 * Moves the PullToRefreshLayout's return animation one step for each message, shrinking a positive
 * offset, or else a negative pullDistance, toward zero. When not disabled and in state 2 or 4, a
 * distance at or inside the refresh or load threshold is first reset to that threshold, and then
 * the step is applied. Every message ends with requestLayout.
 */
package evtenia.net.mobile.chinamobile.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class PullRefreshScrollHandler extends Handler {
    final PullToRefreshLayout layout;

    PullRefreshScrollHandler(PullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        // The step grows with the total distance d = offset + |pullDistance|, as tan(π/2 · d /
        // measured height) · 5 + 8. Example: height 1000 and d 500 give tan(π/4) = 1, so the step
        // is 13; d 0 gives 8.
        layout.step = (float) (Math.tan((Math.PI / 2) / ((double) layout.getMeasuredHeight()) * ((double) (layout.offset + Math.abs(layout.pullDistance)))) * 5.0d + 8.0d);
        if (!layout.disabled) {
            if (layout.state == 2 && layout.offset <= layout.refreshThreshold) {
                layout.offset = layout.refreshThreshold;
                layout.callback.onUpdate();
            } else if (layout.state == 4 && (-layout.pullDistance) <= layout.loadThreshold) {
                layout.pullDistance = -layout.loadThreshold;
                layout.callback.onUpdate();
            }
        }
        if (layout.offset > 0.0f) {
            layout.offset -= layout.step;
        } else if (layout.pullDistance < 0.0f) {
            layout.pullDistance += layout.step;
        }
        // Stepping past zero clamps offset to zero, clears the content animation and resets state
        // to 0 unless it is 2 or 4.
        if (layout.offset < 0.0f) {
            layout.offset = 0.0f;
            layout.contentView.clearAnimation();
            if (layout.state != 2 && layout.state != 4) {
                layout.setState(0);
            }
            layout.callback.onUpdate();
            layout.requestLayout();
        }
        // A pullDistance stepped above zero is clamped the same way.
        if (layout.pullDistance > 0.0f) {
            layout.pullDistance = 0.0f;
            if (layout.state != 2 && layout.state != 4) {
                layout.setState(0);
            }
            layout.callback.onUpdate();
            layout.requestLayout();
        }
        Log.d("handle", "handle");
        layout.requestLayout();
        // onUpdate fires whenever both distances are exactly zero, including idle messages where
        // nothing moved.
        if (layout.offset + Math.abs(layout.pullDistance) == 0.0f) {
            layout.callback.onUpdate();
        }
    }
}
