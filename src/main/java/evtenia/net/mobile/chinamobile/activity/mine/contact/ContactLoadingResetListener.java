/*
 * Retry tap for ContactActivity: hides the list and the retry view, shows the spinner and starts
 * one load.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ContactLoadingResetListener implements View.OnClickListener {

    final ContactActivity activity;

    ContactLoadingResetListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // INVISIBLE rather than GONE, so the list keeps its layout space while loading.
        activity.listView.setVisibility(View.INVISIBLE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.refreshView.setVisibility(View.INVISIBLE);
        activity.startLoadOnce();
        NBSEventTraceEngine.onClickEventExit();
    }
}
