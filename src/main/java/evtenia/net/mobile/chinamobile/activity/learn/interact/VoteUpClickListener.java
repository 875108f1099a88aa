/*
 * Vote-up button on the topic detail screen. If topicModel reports an earlier vote, it only shows
 * the already-voted toast; otherwise it shows the submit wait dialog and calls loadReplyPage with
 * "1", where VoteDownClickListener passes "0".
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;

/**
 * 投票点赞的监听类
 */
class VoteUpClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    VoteUpClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The check runs before the wait dialog, so a repeated vote shows only the toast and sends
        // no request.
        if (this.activity.topicModel.hasVoted()) {
            Toast.makeText(activity.context, R.string.topic_detail_is_up_down,
                    Toast.LENGTH_SHORT).show();
        } else {
            this.activity.showWaitDialog(R.string.submit_data);
            this.activity.loadReplyPage("1");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
