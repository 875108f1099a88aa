/*
 * Tapping a row in the like-vote search results opens CourseDetailActivity for that lesson. The
 * vote context is read from the activity and passed as intent extras, with the flags marking the
 * screen as a vote and a like.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;

/**
 * 点赞列表点击监听器
 * */
class LikeVoteItemClickListener2 implements AdapterView.OnItemClickListener {

    final LikeVoteActivity activity;

    LikeVoteItemClickListener2(LikeVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        Intent intent = new Intent();

        // position indexes searchResults directly, so the list must be bound to searchResults in
        // the same order.
        LessonDetail lessonDetail = activity.searchResults.get(position);

        intent.putExtra("isVote", true);
        intent.putExtra("isDolike", true);// 是点赞

        intent.putExtra("voteId", activity.voteId);
        intent.putExtra("userType", activity.voteType);
        intent.putExtra("currentVote", lessonDetail);
        intent.putExtra("voteCountdown", activity.votingTime);

        intent.setClass(activity, CourseDetailActivity.class);
        // Request code 2 identifies this launch when the detail screen returns a result to the
        // activity.
        activity.startActivityForResult(intent, 2);
        NBSEventTraceEngine.onItemClickExit();
    }
}
