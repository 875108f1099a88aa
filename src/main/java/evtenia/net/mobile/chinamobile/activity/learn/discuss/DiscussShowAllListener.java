/*
 * Reloads the discussion list from page 1 on click, showing the loading view and hiding the
 * refresh view before the request starts.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class DiscussShowAllListener implements View.OnClickListener {
    final DiscussActivity activity;

    DiscussShowAllListener(DiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.loadingView.setVisibility(View.VISIBLE);
        this.activity.refreshView.setVisibility(View.INVISIBLE);
        this.activity.currentPage = 1;
        this.activity.adapter.refresh = false;
        // The stored keyword is reused only when it is non-empty and the adapter is in filtered
        // mode; otherwise an empty string loads the unfiltered list.
        if ((!TextUtils.isEmpty(this.activity.keyword)) && (this.activity.adapter.filtered))
            this.activity.loadData(this.activity.keyword);
        else
            this.activity.loadData("");
        NBSEventTraceEngine.onClickEventExit();
    }
}
