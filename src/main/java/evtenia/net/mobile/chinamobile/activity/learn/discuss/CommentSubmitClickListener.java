/*
 * Validates and sends a new comment. Input that is empty or only whitespace gets a long toast;
 * anything else shows the submit wait dialog and calls sendComment.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;

class CommentSubmitClickListener implements View.OnClickListener {
    final DiscussCommentListActivity activity;

    CommentSubmitClickListener(DiscussCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if ("".equals(activity.commentEditText.getText()
                .toString().trim())) {
            Toast.makeText(activity.context, R.string.feedback_isNull,
                    Toast.LENGTH_LONG).show();
        } else {
            // The wait dialog goes up before the request so it is visible while sending. The post
            // callback's dismissDialogs calls take it down.
            activity.showWaitDialog(R.string.topic_detail_submit_wait);
            activity.sendComment();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
