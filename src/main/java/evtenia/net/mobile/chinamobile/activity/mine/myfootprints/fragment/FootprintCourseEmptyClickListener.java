/*
 * Handles taps on the course fragment's empty/error view. While the fragment is not in its no-data
 * state, a tap resets paging to the first page and reloads; in the no-data state a tap does
 * nothing.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfootprints.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FootprintCourseEmptyClickListener implements View.OnClickListener{
    final FootprintCourseFragment fragment;

    FootprintCourseEmptyClickListener(FootprintCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // isEmpty is true only after a successful load with no items and is cleared by the error
        // path, so this branch acts as a retry after a failure.
        if(!fragment.isEmpty){
            fragment.loadingView.setVisibility(View.VISIBLE);
            fragment.errorView.setVisibility(View.GONE);
            fragment.pageNumber = 1;
            fragment.loadedCount = 0;
            fragment.emptyView.setVisibility(View.GONE);
            // Marks the next result as a fresh load rather than an append, matching the reset of
            // pageNumber and loadedCount above.
            fragment.adapter.appending = false;
            fragment.loadData("");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
