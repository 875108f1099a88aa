/*
 * Retries loading the training class list from its first page after an error, keeping the current
 * search keyword.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainingclass;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RetryClickListener2 implements View.OnClickListener {
    final TrainingClassListFragment activity;
    
    RetryClickListener2(TrainingClassListFragment fragment) {
        activity = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.errorView.setVisibility(View.INVISIBLE);
        // Page 1 makes sendRequest ask for the first page; if a request is already in flight,
        // requestData refuses with a toast.
        activity.pageNumber = 1;
        activity.adapter.isRefresh = false;
        activity.requestData(activity.pageTitle);
        NBSEventTraceEngine.onClickEventExit();
    }
}
