/*
 * Handles the down-vote button on the topic detail screen. It reads currentTopic's vote flag and,
 * for a topic not yet voted on, starts the request through loadCommentPage. UpVoteClickListener
 * takes the same path with "1", so the two listeners differ only in that argument.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;

class DownVoteClickListener implements View.OnClickListener {

    final DiscussTopicDetailActivity activity;

    DownVoteClickListener(DiscussTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // If currentTopic already holds a vote, up and down both only show a toast. "0" marks a
        // down vote.
        if (activity.currentTopic.isVoted()) {
            Toast.makeText(activity.context, R.string.topic_detail_is_up_down, Toast.LENGTH_SHORT).show();
        } else {
            // The wait dialog is raised before the request, so it is already showing while
            // loadCommentPage runs.
            activity.showWaitDialog(R.string.submit_data);
            activity.loadCommentPage("0");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
