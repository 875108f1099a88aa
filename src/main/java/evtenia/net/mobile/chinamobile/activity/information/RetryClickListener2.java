/*
 * Handles taps on the category error view by hiding it, showing the loading view and fetching the
 * category list again.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RetryClickListener2 implements View.OnClickListener {
    final InforSortFragment fragment;

    RetryClickListener2(InforSortFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.fragment.errorView.setVisibility(View.INVISIBLE);
        this.fragment.loadingView.setVisibility(View.VISIBLE);
        this.fragment.loadSortList();
        NBSEventTraceEngine.onClickEventExit();
    }
}
