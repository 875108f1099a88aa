/*
 * Click handler for the join button that calls submitLike only while the detail screen's
 * canShowDialog flag is set.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class JoinClickListener implements View.OnClickListener {
    final JumpCourseDetailActivity activity;

    JoinClickListener(final JumpCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);

        // After a successful join, the join callback clears this flag, so later taps do nothing.
        if (activity.canShowDialog) {
            activity. submitLike();
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
