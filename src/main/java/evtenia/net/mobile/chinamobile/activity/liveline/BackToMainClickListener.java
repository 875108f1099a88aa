/*
 * Sends the user from the live-info screen to MainActivity. Both the countdown timer and the
 * progress timer are marked paused and stopped first. MainActivity then starts with the version
 * info under "ver". The live-info activity itself is not finished here, so it stays on the back
 * stack.
 */
package evtenia.net.mobile.chinamobile.activity.liveline;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.MainActivity;

class BackToMainClickListener implements View.OnClickListener {
    final LiveInfoActivity activity;

    BackToMainClickListener(LiveInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.countDownTimer.paused = true;
        activity.countDownTimer.stop();
        activity.progressTimer.paused = true;
        activity.progressTimer.stop();
        Intent intent = new Intent();
        intent.putExtra("ver", activity.verInfo);
        intent.setClass(activity, MainActivity.class);
        activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
