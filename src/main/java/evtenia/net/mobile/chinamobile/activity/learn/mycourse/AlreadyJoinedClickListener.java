/*
 * Click handler that shows a fixed toast telling the user they have already taken part in this
 * activity. The click-tracing enter and exit calls wrap the toast so the event is recorded.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class AlreadyJoinedClickListener implements View.OnClickListener {
    final CourseDetailActivity activity;

    AlreadyJoinedClickListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        ToastHelper.showToast("已参与过此活动!");
        NBSEventTraceEngine.onClickEventExit();
    }
}
