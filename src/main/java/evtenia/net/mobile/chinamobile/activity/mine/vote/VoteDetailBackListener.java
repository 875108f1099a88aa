/*
 * Back button for VoteDetailActivity. While searching it shows the scroll view again and resets
 * the search. Otherwise it finishes, or when isLive is set starts MainActivity with versionInfo
 * under "ver". Unlike the like-vote back button, it does not check for a request in flight.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.MainActivity;

	/*
	 * 头标题返回按钮点击事件
	 */
class VoteDetailBackListener implements android.view.View.OnClickListener {
	final VoteDetailActivity activity;

	VoteDetailBackListener(VoteDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		if (activity.searching) {
			activity.scrollView.setVisibility(View.VISIBLE);
			activity.resetSearch();

		} else {
			if (!activity.isLive) {
				activity.finish();
			} else {
				final Intent intent = new Intent(activity, MainActivity.class);
				intent.putExtra("ver", activity.versionInfo);
				activity.startActivity(intent);
			}

		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
