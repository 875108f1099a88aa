/*
 * Retries a load when the error or footer view is tapped. It shows the loading view, hides the
 * error view and restarts at page 1 with appending off. It then reloads with the search keyword
 * while the adapter shows its alternate list, or with an empty keyword otherwise.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfavorites;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RetryClickListener implements View.OnClickListener {
    final FavoriteListFragment fragment;

    RetryClickListener(FavoriteListFragment target) {
        this.fragment = target;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.errorView.setVisibility(View.INVISIBLE);
        fragment.pageIndex = 1;
        fragment.adapter.append = false;
        if (!TextUtils.isEmpty(fragment.searchKeyword) && fragment.adapter.useAltList) {
            fragment.loadData(fragment.searchKeyword);
        } else {
            fragment.loadData("");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
