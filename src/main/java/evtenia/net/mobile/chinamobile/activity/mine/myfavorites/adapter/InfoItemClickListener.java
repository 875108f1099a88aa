/*
 * Turns a tap on an info row into a call to the adapter's onItemClick with the index fixed at
 * construction; getView makes a new listener on every bind, so the index stays current.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfavorites.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class InfoItemClickListener implements View.OnClickListener {
    final FavoriteInfoAdapter adapter;
    final int position;

    InfoItemClickListener(FavoriteInfoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.adapter.onItemClick(this.position);
        NBSEventTraceEngine.onClickEventExit();
    }
}
