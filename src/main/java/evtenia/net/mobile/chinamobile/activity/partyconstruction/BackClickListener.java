/*
 * Click handler that closes the special-area list screen by finishing its activity.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class BackClickListener implements View.OnClickListener {
    final JumpSpecialAreaActivity activity;

    BackClickListener(final JumpSpecialAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);

        // finish runs between the trace enter and exit calls, so the click is still recorded as
        // the screen closes.
        activity. finish();

        NBSEventTraceEngine.onClickEventExit();
    }
}
