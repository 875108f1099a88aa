/*
 * Handles clicks on the search list's load-more footer by showing the loading view, hiding the
 * footer, restarting from page 1 and searching again with the stored pageTitle, which is empty
 * outside a search.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ReloadClickListener implements View.OnClickListener {
    final InforSortFragment fragment;

    ReloadClickListener(InforSortFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.fragment.loadingView.setVisibility(View.VISIBLE);
        this.fragment.errorView.setVisibility(View.INVISIBLE);
        this.fragment.pageNumber = 1;
        this.fragment.searchAdapter.needsReset = false;
        InforSortFragment.loadData(this.fragment, this.fragment.pageTitle);
        NBSEventTraceEngine.onClickEventExit();
    }
}
