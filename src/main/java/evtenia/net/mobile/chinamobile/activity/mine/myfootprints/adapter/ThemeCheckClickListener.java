/*
 * Handles a tap on a theme row's right-hand part by asking the adapter to delete that entry. It
 * passes the row view and position so a confirmed delete collapses the right row.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfootprints.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.model.player.PlayerState;
import evtenia.net.mobile.chinamobile.utils.ClickGuard;

class ThemeCheckClickListener implements View.OnClickListener {
    final ThemeFootprintAdapter adapter;
    final PlayerState item;
    final View view;
    final int position;

    ThemeCheckClickListener(ThemeFootprintAdapter adapter, PlayerState item, View view, int position) {
        this.adapter = adapter;
        this.item = item;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // A tap that ClickGuard reports as too fast is dropped. Each branch closes the trace event
        // opened above exactly once.
        if (ClickGuard.isFastClick()){
            NBSEventTraceEngine.onClickEventExit();
        }else {
            adapter.deleteItem(item.getId(),view,position);
            NBSEventTraceEngine.onClickEventExit();
        }

    }
}
