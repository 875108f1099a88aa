/*
 * Retries a NewInfoFragment load from the error footer. It shows the loading view, hides the error
 * view and restarts at page 1 with needsReset set, so the newest block is rebuilt. The keyword is
 * sent only in search mode. NBSEventTraceEngine calls bracket the click.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class NewInfoRetryClickListener implements View.OnClickListener {

    final NewInfoFragment owner;

    NewInfoRetryClickListener(final NewInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        owner.loadingView.setVisibility(View.VISIBLE);
        owner.errorView.setVisibility(View.INVISIBLE);
        owner.pageIndex = 1;
        owner.adapter.needsReset = true;
        if (!TextUtils.isEmpty(owner.keyword)
                && owner.adapter.showInterestOnly) {
            owner.loadData(owner.keyword);
        } else {
            owner.loadData("");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
