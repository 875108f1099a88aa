/*
 * Opens the add-topic screen from DiscussActivity: a click builds an explicit intent that carries
 * the activity's trainId under the "trainid" extra. It starts that intent for a result with
 * request code 1, so DiscussActivity receives the result under that code when the screen finishes.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class AddTopicClickListener implements View.OnClickListener {

    final DiscussActivity activity;

    AddTopicClickListener(DiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        
        NBSEventTraceEngine.onClickEventEnter(view, this);
        Intent intent = new Intent();
        intent.putExtra("trainid", activity.trainId);
        intent.setClass(activity, DiscussAddTopicActivity.class);
        activity.startActivityForResult(intent, 1);
        NBSEventTraceEngine.onClickEventExit();
    }
}
