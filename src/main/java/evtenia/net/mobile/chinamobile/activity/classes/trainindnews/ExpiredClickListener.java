/*
 * When the expired tab's load-more view is clicked, resets that tab to a loading state: the
 * loading view shows, the error view hides and paging goes back to page 1. All three are fields
 * the fragment inherits.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainindnews;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ExpiredClickListener implements View.OnClickListener {
    final ExpiredFragment fragment;

    ExpiredClickListener(ExpiredFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.errorView.setVisibility(View.INVISIBLE);
        fragment.pageNumber = 1;
        NBSEventTraceEngine.onClickEventExit();
    }
}
