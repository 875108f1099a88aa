/*
 * Clears the search box when it holds anything other than whitespace, and always hides the clear
 * button. Whitespace-only text stays in place. NBSEventTraceEngine enter and exit calls wrap the
 * click.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ClearSearchClickListener implements View.OnClickListener {

    final InforSortActivity activity;

    ClearSearchClickListener(final InforSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        //清空搜索字符串
        if (!activity.searchEdit.getText().toString().trim().isEmpty()) {
            activity.searchEdit.setText("");
        }
        activity.clearButton.setVisibility(View.INVISIBLE);
        NBSEventTraceEngine.onClickEventExit();
    }
}
