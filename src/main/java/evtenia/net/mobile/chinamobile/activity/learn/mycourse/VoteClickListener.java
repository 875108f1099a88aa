/*
 * Click handler for voting. While voteCountdown is nonzero it shows a toast with the remaining
 * value. Otherwise, if voting is enabled and no vote is in flight, it shows a wait dialog and
 * submits a vote with action 1.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class VoteClickListener implements View.OnClickListener {

    final CourseDetailActivity activity;

    VoteClickListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (activity.voteCountdown == 0) {
            if (activity.voteEnabled) {
                // isVoting is set before the request, so repeat taps are ignored until the
                // response callback clears it.
                if (!activity.isVoting) {
                    activity.isVoting = true;
                    activity
                            .showWaitDialog(R.string.add_vote_submit_wait);
                    activity.submitVoteAction(1);
                }
            }
        } else {
            ToastHelper.show("至少看" + activity.voteCountdown
                    + "秒后才能投票喔", Toast.LENGTH_LONG);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
