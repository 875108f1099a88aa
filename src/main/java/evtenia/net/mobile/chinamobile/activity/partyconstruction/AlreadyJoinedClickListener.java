/*
 * Click handler that only shows an "already joined this activity" toast, and it does not read or
 * change the detail screen it holds.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class AlreadyJoinedClickListener implements View.OnClickListener {
    final JumpCourseDetailActivity activity;

    AlreadyJoinedClickListener(final JumpCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit trace calls wrap the body, so the toast runs inside one recorded
        // click event.
        NBSEventTraceEngine.onClickEventEnter(v, this);

        ToastHelper.showToast("已参与过此活动!");

        NBSEventTraceEngine.onClickEventExit();
    }
}
