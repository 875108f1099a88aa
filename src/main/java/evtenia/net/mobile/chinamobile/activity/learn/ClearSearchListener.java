/*
 * Click handler that empties the owning activity's search field and hides its clear button, inside
 * one NBSEventTraceEngine enter/exit pair.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ClearSearchListener implements View.OnClickListener {
    final LeranFragmentActivity activity;

    ClearSearchListener(LeranFragmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (!activity.searchEdit.getText().toString().trim().isEmpty() || "".equals(activity.searchEdit.getText().toString().trim())) {
            activity.searchEdit.setText("");
        }
        // This runs on every click, whatever the text was, so the clear button is invisible once
        // the click is handled.
        activity.clearView.setVisibility(View.INVISIBLE);
        NBSEventTraceEngine.onClickEventExit();
    }
}
