/*
 * A click listener that PlayerMessageHandler builds for code 12 and passes to the popup. It
 * reaches the activity through the handler, and every click is wrapped in NBSEventTraceEngine
 * enter and exit calls, so the trace pair closes even when the id matches neither button.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;

/**
 * Handles the roll-call popup's close and confirm buttons. Both act on the activity's rollCallPopup
 * popup.
 */
class NetworkOptionClickListener implements View.OnClickListener {
    final PlayerMessageHandler handler;

    NetworkOptionClickListener(PlayerMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId())
        {
            case R.id.gensee_network_delete:handler.activity.rollCallPopup.dismiss();break;
            case R.id.gensee_network_ok_ly:
                // The acknowledgement is sent before the popup is dismissed, and its result goes
                // to a RollcallAckCallback holding this listener.
                handler.activity.rtSdk.roomRollcallAck(new RollcallAckCallback(this));
                handler.activity.rollCallPopup.dismiss();
                break;
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
