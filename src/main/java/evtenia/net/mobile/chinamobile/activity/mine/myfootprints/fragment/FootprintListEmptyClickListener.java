/*
 * Handles taps on the theme fragment's empty/error view. Outside the no-data state, a tap resets
 * paging to the first page and reloads; in the no-data state a tap is ignored.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfootprints.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FootprintListEmptyClickListener implements View.OnClickListener{
    final FootprintListFragment fragment;

    FootprintListEmptyClickListener(FootprintListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // isEmpty is true only after a successful load with no rows and is cleared on failure, so
        // this acts as a retry after an error.
        if(!fragment.isEmpty){
            fragment.loadingView.setVisibility(View.VISIBLE);
            fragment.errorView.setVisibility(View.GONE);
            fragment.pageNumber = 1;
            fragment.loadedCount = 0;
            fragment.emptyView.setVisibility(View.GONE);
            // Makes the next result a fresh load, consistent with resetting pageNumber and
            // loadedCount.
            fragment.adapter.appending = false;
            fragment.loadData("");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
