/*
 * Opens CourseDetailActivity for a tapped vote in the current category and waits for a result
 * under request code 2. It passes the vote, vote id, user type and countdown, plus the isVote and
 * isDolike flags set to true.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;

class LikeVoteItemClickListener implements AdapterView.OnItemClickListener {
	final LikeVoteActivity activity;

	LikeVoteItemClickListener(LikeVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		Intent intent = new Intent();
		// The list position is reduced by 2 before it indexes the current category's votes, so
		// list position 2 maps to index 0.
		LessonDetail votedetail = activity.votesByCategory.get(activity.currentIndex).get(position-2);
		intent.putExtra("isVote", true);
		intent.putExtra("isDolike", true);
		intent.putExtra("voteId", activity.voteId);
		intent.putExtra("userType", activity.voteType);
		intent.putExtra("currentVote", votedetail);
		intent.putExtra("voteCountdown", activity.votingTime);
		intent.setClass(activity, CourseDetailActivity.class);
		activity.startActivityForResult(intent, 2);
		NBSEventTraceEngine.onItemClickExit();
	}
}
