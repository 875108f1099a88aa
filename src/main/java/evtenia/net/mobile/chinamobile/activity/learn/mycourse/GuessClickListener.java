package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * "猜TA是智慧之星": sends the like (guess) for the vote shown, in whichever round it is open.
 */
class GuessClickListener implements View.OnClickListener {

    final CourseDetailActivity activity;

    GuessClickListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.submitVote();
        NBSEventTraceEngine.onClickEventExit();
    }
}
