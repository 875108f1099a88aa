/*
 * Empties the search field and hides the clear button when that button is tapped.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainingclass;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ClearSearchClickListener implements View.OnClickListener {
    final TrainingClassActivity activity;
    
    ClearSearchClickListener(TrainingClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Between them the two tests match every text, empty or not, so the field is emptied on
        // each click.
        if (!activity.searchEdit.getText().toString().trim().isEmpty() || "".equals(activity.searchEdit.getText().toString().trim())) {
            activity.searchEdit.setText("");
        }
        activity.clearButton.setVisibility(View.INVISIBLE);
        NBSEventTraceEngine.onClickEventExit();
    }

}
