/*
 * Click handler on an information row's delete area; it sends the item's id as a string, the row
 * view and its bound position to the adapter's requestDelete.
 */
package evtenia.net.mobile.chinamobile.activity.favorite.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.utils.ClickGuard;

class InformationDeleteClickListener implements View.OnClickListener {
    final InformationFavoriteAdapter adapter;
    final InfoItem infoItem;
    final View itemView;
    final int position;

    InformationDeleteClickListener(InformationFavoriteAdapter adapter,
                                   InfoItem infoItem, View itemView, int position) {
        this.adapter = adapter;
        this.infoItem = infoItem;
        this.itemView = itemView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // A click that ClickGuard.isFastClick reports as too quick is ignored. Both branches call
        // onClickEventExit, closing the trace opened above.
        if (ClickGuard.isFastClick()) {
            NBSEventTraceEngine.onClickEventExit();
        } else {
            // Concatenating with "" turns the info id into the String that requestDelete takes.
            this.adapter.requestDelete("" + this.infoItem.getInfoId(), this.itemView, this.position);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
