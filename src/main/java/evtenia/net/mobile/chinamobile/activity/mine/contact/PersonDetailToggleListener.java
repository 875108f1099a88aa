/*
 * Retry tap on the person detail view: hides the retry view, shows the spinner and requests the
 * detail again.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PersonDetailToggleListener implements View.OnClickListener {

    final ContactPersonDetailActivity activity;

    PersonDetailToggleListener(ContactPersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The views are switched before the request, so the spinner shows while it runs.
        activity.refreshView.setVisibility(View.INVISIBLE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.requestDetail();
        NBSEventTraceEngine.onClickEventExit();
    }
}
