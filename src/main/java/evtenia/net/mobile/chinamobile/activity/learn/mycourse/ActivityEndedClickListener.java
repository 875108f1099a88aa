/*
 * Click handler that shows a fixed toast telling the user the activity has ended. The
 * click-tracing enter and exit calls wrap the toast so the event is recorded.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class ActivityEndedClickListener implements View.OnClickListener {
    final CourseDetailActivity activity;

    ActivityEndedClickListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        ToastHelper.showToast("活动已结束");
        NBSEventTraceEngine.onClickEventExit();
    }
}
