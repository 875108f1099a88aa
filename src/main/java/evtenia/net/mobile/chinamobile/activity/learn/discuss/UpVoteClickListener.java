package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;

class UpVoteClickListener implements View.OnClickListener {

    final DiscussTopicDetailActivity activity;

    UpVoteClickListener(DiscussTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // A topic takes one vote: once currentTopic records one, both buttons only show a toast.
        // "1" marks an up vote.
        if (activity.currentTopic.isVoted()) {
            Toast.makeText(activity.context, R.string.topic_detail_is_up_down, Toast.LENGTH_SHORT).show();
        } else {
            activity.showWaitDialog(R.string.submit_data);
            activity.loadCommentPage("1");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
