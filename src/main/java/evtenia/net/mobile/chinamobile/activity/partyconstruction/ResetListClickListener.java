/*
 * Click handler that restarts the special-area list from its first page.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ResetListClickListener implements View.OnClickListener {
    final JumpSpecialAreaActivity activity;

    ResetListClickListener(final JumpSpecialAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);

        // The list and no-result views are hidden and the empty view is shown first. Then pageNo
        // and hasLoaded are reset so that loadData fetches page 1 again.
        activity. xListView.setVisibility(View.INVISIBLE);
        activity.emptyView.setVisibility(View.VISIBLE);
        activity.noResultView.setVisibility(View.INVISIBLE);
        activity.pageNo = 1;
        activity. adapter.hasLoaded = false;
        activity.loadData();

        NBSEventTraceEngine.onClickEventExit();
    }
}
