/*
 * Sends a reply from the reply screen only when contentEdit holds something other than whitespace.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;

class SubmitCommentClickListener implements View.OnClickListener {

    final DiscussReplyCommentActivity activity;

    SubmitCommentClickListener(DiscussReplyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // trim() makes a blank entry count as empty: "  " becomes "" and gets the feedback_isNull
        // toast, with no request sent. Otherwise the wait dialog goes up before submitReply(), so
        // it shows while the reply is sent.
        if ("".equals(activity.contentEdit.getText().toString().trim())) {
            Toast.makeText(activity.context, R.string.feedback_isNull, Toast.LENGTH_LONG).show();
        } else {
            activity.showWaitDialog(R.string.topic_detail_submit_wait);
            activity.submitReply();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
