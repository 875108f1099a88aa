/*
 * Opens VoteDetailMoreInfoActivity with the host activity's vote groups, title, user type, id,
 * countdown, ended flag and the clicked fragment's position. It starts that screen through the
 * host activity with request code 998, so the result is delivered to the host activity's
 * onActivityResult. The launched screen must read back the same extra key strings used here.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.mine.vote.VoteDetailMoreInfoActivity;

class VoteMoreClickListener implements View.OnClickListener {
	final VoteDetailFragment fragment;

	VoteMoreClickListener(VoteDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("categories", fragment.activity.getGroups());
		bundle.putString("title", fragment.activity.getVoteTitle());
		bundle.putInt("userType", fragment.activity.getVoteType());
		bundle.putLong("voteId", fragment.activity.getVoteId());
		bundle.putString("voteCountdown", fragment.activity.getVoteTime());
		bundle.putInt("currentPosition", fragment.getPosition());
		bundle.putBoolean("isTimeOut", fragment.activity.isEnded());
		intent.putExtras(bundle);
		intent.setClass(fragment.activity, VoteDetailMoreInfoActivity.class);
		// The request code 998 is what a result handler would match to tell this launch apart from
		// others.
		fragment.activity.startActivityForResult(intent, 998);
		NBSEventTraceEngine.onClickEventExit();
	}
}
