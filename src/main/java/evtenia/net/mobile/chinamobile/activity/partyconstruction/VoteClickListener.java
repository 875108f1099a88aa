/*
 * Vote button handler on the course detail screen that sends a cast vote only after the countdown
 * has reached zero.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class VoteClickListener implements View.OnClickListener {
    final JumpCourseDetailActivity activity;

    VoteClickListener(final JumpCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);

        if (activity.voteCountdown == 0) {
            if (activity.autoPlay && !activity.submitting) {
                // submitting is set before the request, and the vote callback clears it, so taps
                // in between are ignored. autoPlay must also still be true.
                activity.submitting = true;
                activity.showWaitDialog(R.string.add_vote_submit_wait);
                activity.submitVote(1);
            }
        } else {
            // While the countdown is running, the toast shows its current value instead of voting.
            ToastHelper.showToast("至少看" + activity.voteCountdown +"秒后才能投票喔", Toast.LENGTH_LONG);
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
