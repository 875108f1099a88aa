/*
 * Closes the reply screen without a reply. The click sets RESULT_CANCELED before finish(), because
 * a result has to be set before the activity finishes for the screen that started it to receive
 * it.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CancelClickListener implements View.OnClickListener {

    final DiscussReplyCommentActivity activity;

    CancelClickListener(DiscussReplyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
