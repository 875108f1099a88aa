/*
 * Retries the load from the retry view: it hides that view, shows the loading view and calls
 * loadData. That load may still come from the cache if the cache conditions hold.
 */
package evtenia.net.mobile.chinamobile.activity.resource;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ResourceRetryClickListener implements View.OnClickListener {

    final ResourceActivity activity;

    ResourceRetryClickListener(final ResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.refreshView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.loadData();
        NBSEventTraceEngine.onClickEventExit();
    }
}
