/*
 * Handles a tap on the list footer by hiding the list and footer, showing the loading view and
 * reloading from page one.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class LiveTableRetryClickListener implements View.OnClickListener {
    final LiveTableFragment fragment;

    LiveTableRetryClickListener(LiveTableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        fragment.listView.setVisibility(View.INVISIBLE);
        fragment.loadingLayout.setVisibility(View.VISIBLE);
        fragment.clickRefreshView.setVisibility(View.INVISIBLE);
        // Resetting the page and the adapter's cleared flag sets up the same full reload that
        // pull-to-refresh does; refreshData still does nothing while a request is running.
        fragment.livePageNumber = 1;
        fragment.adapter.cleared = false;
        fragment.refreshData();
        NBSEventTraceEngine.onClickEventExit();
    }
}
