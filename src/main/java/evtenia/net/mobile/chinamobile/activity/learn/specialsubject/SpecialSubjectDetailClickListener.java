/*
 * Retry click handler: shows the loading layout, hides the refresh view, and starts the activity's
 * data load again.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SpecialSubjectDetailClickListener implements View.OnClickListener {
    final SpecialSubjectDetailActivity activity;

    SpecialSubjectDetailClickListener(SpecialSubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Views are switched before loadData so the loading layout is visible while the request
        // runs.
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.refreshView.setVisibility(View.INVISIBLE);
        activity.loadData();
        NBSEventTraceEngine.onClickEventExit();
    }
}
