/*
 * Handles the back button in ImageViewActivity and closes that activity when it is tapped. The
 * click is wrapped in NBSEventTraceEngine enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail.openinfo;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class BackClickListener implements View.OnClickListener {
    final ImageViewActivity activity;

    BackClickListener(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // finish() runs between the enter and exit calls so the trace covers the whole click.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
