/*
 * Toggles a downloaded row's selection through DownloadedListAdapter.toggleChecked when its check
 * area is tapped, wrapped in NBSEventTraceEngine enter and exit calls so the click is traced.
 */
package evtenia.net.mobile.chinamobile.activity.mine.download;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CheckClickListener implements View.OnClickListener {
    final DownloadedListAdapter adapter;
    final int position;

    CheckClickListener(DownloadedListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.adapter.toggleChecked(this.position);
        NBSEventTraceEngine.onClickEventExit();
    }
}
