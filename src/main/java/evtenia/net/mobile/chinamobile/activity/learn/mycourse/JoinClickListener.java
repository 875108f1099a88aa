/*
 * Click handler that calls the activity's submitVote only while joinEnabled is true, so taps after
 * joinEnabled is cleared do nothing. The trace engine's enter and exit calls bracket the handling.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class JoinClickListener implements View.OnClickListener {

    final CourseDetailActivity activity;

    JoinClickListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (activity.joinEnabled) {
            activity.submitVote();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
