/*
 * Clears the search box when it holds non-blank text and hides the clear icon on every tap, with
 * the click wrapped in the tracing engine's enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 清除搜索内容监听
 */
class ClearSearchListener implements View.OnClickListener {
    final PartySpecialAreaDetailActivity activity;

    ClearSearchListener(PartySpecialAreaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (!activity.searchEdit.getText().toString().trim().isEmpty()) {
            activity.searchEdit.setText("");
        }
        activity.clearIcon.setVisibility(View.INVISIBLE);
        NBSEventTraceEngine.onClickEventExit();
    }
}
