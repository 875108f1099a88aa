/*
 * Click handler for the information screen's search-box clear button: it empties searchEdit on the
 * owning InforFragmentActivity and hides clearButton, between click-trace enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ClearSearchListener implements android.view.View.OnClickListener {
    /**
     * Owning activity; this listener changes its searchEdit and clearButton fields directly.
     */
    final InforFragmentActivity activity;

    ClearSearchListener(InforFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
    	if (!activity.searchEdit.getText().toString().trim().isEmpty() || ""
                .equals(activity.searchEdit.getText().toString().trim())) {
            activity.searchEdit.setText("");
        }
        // The button is hidden even when the box was already empty.
        activity.clearButton.setVisibility(View.INVISIBLE);
        NBSEventTraceEngine.onClickEventExit();
    }
}
