/*
 * Click handler that asks the course detail screen to reload its course, with the trace engine's
 * enter and exit calls around it.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ReloadClickListener implements View.OnClickListener {
    final JumpCourseDetailActivity activity;

    ReloadClickListener(final JumpCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);

        activity. reloadCourse();

        NBSEventTraceEngine.onClickEventExit();
    }
}
