/*
 * Returns from the web screen to MainActivity, passing the version info under "ver", and then
 * finishes this activity.
 */
package evtenia.net.mobile.chinamobile.activity.liveline;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.MainActivity;

class WebBackClickListener implements View.OnClickListener {
    final LiveInfoWebActivity activity;

    WebBackClickListener(LiveInfoWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Unlike the live-info screen's back listener, this one stops no timers and does finish
        // its own activity.
        Intent intent = new Intent();
        intent.putExtra("ver", activity.verInfo);
        intent.setClass(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
