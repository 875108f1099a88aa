/*
 * Search button handler. When the trimmed query is not blank, it hides the list and the retry
 * view, shows the spinner and searches from page one with replace mode off. A blank query does
 * nothing.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.utils.CommonUtils;

class SearchClickListener implements View.OnClickListener {

    final ContactSearchActivity activity;

    SearchClickListener(ContactSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (CommonUtils.isNotBlank(activity.searchEdit.getText().toString().trim())) {
            activity.listView.setVisibility(View.INVISIBLE);
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.refreshView.setVisibility(View.INVISIBLE);
            // Page 1 with replace mode off makes this a fresh search rather than a continuation of
            // the previous query's paging.
            activity.pageIndex = 1;
            activity.adapter.replaceMode = false;
            // The query is passed trimmed, as refresh and load more do.
            activity.search(activity.searchEdit.getText().toString().trim());
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
