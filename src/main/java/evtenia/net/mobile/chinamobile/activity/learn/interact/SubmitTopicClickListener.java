/*
 * Send button of the topic detail screen. Text in editText that is empty after trimming only
 * raises the feedback_isNull toast; otherwise the wait dialog is shown before submitComment is
 * called.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;

/**
 * 发送评论的监听类
 */
class SubmitTopicClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    SubmitTopicClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Whitespace-only input, such as a few spaces, trims to empty and is rejected just like an
        // empty box.
        if ("".equals(this.activity.editText.getText().toString().trim()))
            Toast.makeText(activity, R.string.feedback_isNull, Toast.LENGTH_LONG).show();
        else {
            this.activity.showWaitDialog(R.string.topic_detail_submit_wait);
            this.activity.submitComment();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
