package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * "猜TA是智慧之星": sends the like (guess) for the vote shown, in whichever round it is open.
 */
class NewGuessClickListener implements View.OnClickListener {
    final JumpCourseDetailActivity activity;

    NewGuessClickListener(final JumpCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.submitLike();
        NBSEventTraceEngine.onClickEventExit();
    }
}
