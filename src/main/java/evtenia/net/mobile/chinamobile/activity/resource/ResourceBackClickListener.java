/*
 * Closes the resource screen when its back button is tapped. The button is made visible only when
 * the screen was opened with the home extra.
 */
package evtenia.net.mobile.chinamobile.activity.resource;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ResourceBackClickListener implements View.OnClickListener {

    final ResourceActivity activity;

    ResourceBackClickListener(final ResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
