/*
 * Opens the sign search screen when its button is tapped, using an explicit intent with no extras;
 * the training class activity keeps running beneath it.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainingclass;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.classes.signsearch.SignSearchActivity;

class SignSearchClickListener implements View.OnClickListener {
    final TrainingClassActivity activity;
    
    SignSearchClickListener(TrainingClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // setClass names the target component, which makes the intent explicit.
        Intent intent = new Intent();
        intent.setClass(activity, SignSearchActivity.class);
        activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
