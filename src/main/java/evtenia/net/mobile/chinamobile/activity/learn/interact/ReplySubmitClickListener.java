/*
 * Submit button of the reply screen. Text that is empty after trimming only raises the
 * feedback_isNull toast; otherwise a wait dialog is shown first and then submitReply is called.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;

/**
 * 提交回帖的监听类
 */
class ReplySubmitClickListener implements View.OnClickListener {
    final ReplyCommentActivity activity;

    ReplySubmitClickListener(ReplyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Whitespace-only input, such as three spaces, trims to empty and is rejected just like an
        // empty box.
        if ("".equals(this.activity.contentEdit.getText().toString().trim()))
            Toast.makeText(activity.context, R.string.feedback_isNull, Toast.LENGTH_LONG).show();
        else {
            this.activity.showWaitDialog(R.string.topic_detail_submit_wait);
            this.activity.submitReply();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
