/*
 * Opens the search screen when the search button is tapped, passing a fixed string extra under the
 * "style" key in the intent.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainingclass;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.search.SearchActivity;

class SearchClickListener implements View.OnClickListener {
    final TrainingClassActivity activity;
    
    SearchClickListener(TrainingClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("style", "班级");
        // The training class activity is not finished, so it stays beneath the search screen.
        activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
