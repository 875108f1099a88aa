/*
 * Handles a click by calling loadData on the exam activity, wrapped in the NBS click-trace calls.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ExamActionClickListener implements View.OnClickListener {
    final ExamDetailActivity activity;

    ExamActionClickListener(ExamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.loadData();
        NBSEventTraceEngine.onClickEventExit();
    }
}
