/*
 * Sends the info item fixed when getView built this listener to the adapter's handler under the
 * key "mInfor". The what value is 1, as in the course favorite listener; only the bundle key
 * differs.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfavorites.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.model.information.InfoItem;

class InfoFavoriteClickListener implements View.OnClickListener {
    final FavoriteInfoAdapter adapter;
    final InfoItem info;

    InfoFavoriteClickListener(FavoriteInfoAdapter adapter, InfoItem info) {
        this.adapter = adapter;
        this.info = info;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putSerializable("mInfor", this.info);
        msg.setData(bundle);
        this.adapter.handler.sendMessage(msg);
        NBSEventTraceEngine.onClickEventExit();
    }
}
