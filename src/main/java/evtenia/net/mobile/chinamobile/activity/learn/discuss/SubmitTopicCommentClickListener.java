/*
 * The topic detail twin of SubmitCommentClickListener: editText is checked the same way, and a
 * non-blank entry goes to publishComment().
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;

class SubmitTopicCommentClickListener implements View.OnClickListener {

    final DiscussTopicDetailActivity activity;

    SubmitTopicCommentClickListener(DiscussTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // For example, "\n" trims to "" and only shows the feedback_isNull toast. Any other entry
        // raises the wait dialog before publishComment() runs.
        if ("".equals(activity.editText.getText().toString().trim())) {
            Toast.makeText(activity, R.string.feedback_isNull, Toast.LENGTH_LONG).show();
        } else {
            activity.showWaitDialog(R.string.topic_detail_submit_wait);
            activity.publishComment();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
