/*
 * Handles a tap on the series detail retry view by hiding the list and the retry view, showing the
 * loading view and reloading from the first page.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SeriesRetryClickListener implements View.OnClickListener {
    final SeriesSpecialDetailActivity activity;

    SeriesRetryClickListener(SeriesSpecialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.listView.setVisibility(View.INVISIBLE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.refreshView.setVisibility(View.INVISIBLE);
        // A pageIndex of 1 and a cleared flag of false match what SeriesRefreshListener's
        // onRefresh sets before loading.
        activity.pageIndex = 1;
        activity.adapter.cleared = false;
        activity.getHomePageMoreList();
        NBSEventTraceEngine.onClickEventExit();
    }
}
