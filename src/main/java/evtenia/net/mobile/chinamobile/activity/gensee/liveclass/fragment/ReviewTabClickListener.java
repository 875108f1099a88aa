/*
 * Handles a click by hiding GenseeReviewActivity's list and refresh view, showing its loading view
 * and asking the activity to load the review data.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ReviewTabClickListener implements View.OnClickListener {
    final GenseeReviewActivity activity;

    ReviewTabClickListener(GenseeReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.listView.setVisibility(View.INVISIBLE);
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.refreshView.setVisibility(View.INVISIBLE);
        // The views are switched first, then loadReviewOnce is called once for each tap.
        activity.loadReviewOnce();
        NBSEventTraceEngine.onClickEventExit();
    }
}
