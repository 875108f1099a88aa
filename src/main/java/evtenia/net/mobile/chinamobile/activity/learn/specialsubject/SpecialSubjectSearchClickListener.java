/*
 * Retry click handler for the subject list: shows loading, hides the refresh layout and reloads
 * from page 1. It passes the search text only when search mode is on and the text is non-empty.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SpecialSubjectSearchClickListener implements View.OnClickListener {
    final SpecialSubjectActivity activity;

    SpecialSubjectSearchClickListener(SpecialSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.clickRefreshLayout.setVisibility(View.INVISIBLE);
        activity.currentPage = 1;

        // Page 1 together with refreshed set to false makes the load replace the current rows.
        activity.adapter.refreshed = false;
        if (!TextUtils.isEmpty(activity.searchText)
                && activity.adapter.searchMode) {
            activity.loadSubjects(activity.searchText);
        } else {
            activity.loadSubjects("");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
