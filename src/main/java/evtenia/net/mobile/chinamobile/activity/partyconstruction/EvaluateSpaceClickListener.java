/*
 * Closes the detail screen's comment input when the area around the box is tapped, with the call
 * bracketed by the trace engine's enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/** A tap on the space around the comment box closes it. */
class EvaluateSpaceClickListener implements View.OnClickListener {
    final JumpCourseDetailActivity activity;

    EvaluateSpaceClickListener(final JumpCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Enter and exit bracket the handler body, so the traced click covers only the hide call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.hideEvaluateInput();
        NBSEventTraceEngine.onClickEventExit();
    }
}
