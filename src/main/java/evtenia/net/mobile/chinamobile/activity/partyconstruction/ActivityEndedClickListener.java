/*
 * Click handler that only tells the user the activity has ended by showing a toast, and it leaves
 * the detail screen it holds untouched.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class ActivityEndedClickListener implements View.OnClickListener {
    final JumpCourseDetailActivity activity;

    ActivityEndedClickListener(final JumpCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit trace calls wrap the body, so the click is recorded as one event
        // around the toast.
        NBSEventTraceEngine.onClickEventEnter(v, this);

        ToastHelper.showToast("活动已结束");

        NBSEventTraceEngine.onClickEventExit();
    }
}
