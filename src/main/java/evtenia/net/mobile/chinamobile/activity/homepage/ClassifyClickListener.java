/*
 * Opens the learning classification screen at its root from the more-data screen, passing the
 * title 全部, id "0", an empty sorts list and the home and parent flags. The K branch of the
 * category listener builds the same extras, so the two must change together.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.activity.learn.LearnClassifyingActivity;

class ClassifyClickListener implements View.OnClickListener {
	final HomePageMoreDataActivity activity;

	ClassifyClickListener(HomePageMoreDataActivity homePageMoreDataActivity) {
		activity = homePageMoreDataActivity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent intent = new Intent();
		intent.putExtra("home", true);
		intent.putExtra("classfyingTitle", "全部");
		intent.putExtra("classfyingId", "0");
		intent.putExtra("sortsList", new ArrayList<String>());
		intent.putExtra("isParent", true);
		intent.setClass(activity, LearnClassifyingActivity.class);
		activity.startActivity(intent);
		NBSEventTraceEngine.onClickEventExit();
	}
}
