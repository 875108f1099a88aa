/*
 * Closes the password dialog when its cancel button is tapped, by dismissing the dialog held in
 * the owning LiveEntryAction, between the click trace enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.entry;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class DismissListener implements View.OnClickListener {
    final LiveEntryAction owner;

    DismissListener(LiveEntryAction owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.owner.dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
