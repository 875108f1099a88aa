/*
 * Retries an InforListFragment load from the error footer. It shows the loading view, hides the
 * error view and restarts at pageNo 1 with needsReset cleared. It sends the keyword only in search
 * mode and an empty keyword otherwise.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RetryClickListener implements View.OnClickListener {

    final InforListFragment owner;

    RetryClickListener(final InforListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        owner.loadingView.setVisibility(View.VISIBLE);
        owner.errorView.setVisibility(View.INVISIBLE);
        owner.pageNo = 1;
        owner.adapter.needsReset = false;
        if (!TextUtils.isEmpty(owner.keyword) && owner.adapter.showInterestOnly) {
            owner.requestPage(owner.keyword);
        } else {
            owner.requestPage("");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
