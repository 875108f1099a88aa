/*
 * Closes the training news screen when the back control is clicked. It finishes the held activity
 * between the trace engine's enter and exit calls so the click is recorded.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainindnews;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class BackClickListener implements View.OnClickListener {
    final TrainingNewsActivity activity;

    BackClickListener(TrainingNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
