package evtenia.net.mobile.chinamobile.activity.information;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Clears the keyword search on the activity and reloads from the first page.
 */
class ClearSearchClickListener2 implements View.OnClickListener {
    final InforSortActivity activity;

    ClearSearchClickListener2(InforSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.activity.loadingView.setVisibility(View.VISIBLE);
        this.activity.refreshView.setVisibility(View.INVISIBLE);
        this.activity.pageIndex = 1;
        this.activity.adapter.needsReset = false;
        // Sends an empty keyword when no keyword is set or showInterestOnly is false. Only when both
        // hold is the stored keyword sent again.
        if (TextUtils.isEmpty(this.activity.keyword) || !this.activity.adapter.showInterestOnly) {
            this.activity.loadData("");
        } else {
            this.activity.loadData(this.activity.keyword);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
