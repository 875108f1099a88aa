/*
 * Closes SeriesSpecialDetailActivity when the view is tapped. The finish call sits between the
 * click-tracing enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class BackClickListener implements View.OnClickListener {
    final SeriesSpecialDetailActivity activity;

    BackClickListener(SeriesSpecialDetailActivity UI) {
        this.activity = UI;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The view is ignored; any view using this listener closes the same activity.
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
