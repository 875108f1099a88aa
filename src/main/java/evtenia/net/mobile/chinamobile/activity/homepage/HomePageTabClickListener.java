/*
 * Reacts to a home page tab click by hiding the list and refresh views and showing the loading
 * view. It then resets to page 1 with the adapter's cleared flag off and reloads through the
 * activity's loadData.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class HomePageTabClickListener implements View.OnClickListener {
    final HomePageThemeActivity activity;

    HomePageTabClickListener(HomePageThemeActivity homePageThemeActivity) {
        activity = homePageThemeActivity;
    }

    @Override
    public void onClick(View v) {
        // The NBSEventTraceEngine enter and exit calls bracket the whole handler, so any early
        // return added between them would skip the exit call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.listView.setVisibility(View.INVISIBLE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.refreshView.setVisibility(View.INVISIBLE);
        activity.page = 1;
        activity.adapter.cleared = false;
        activity.loadData();
        NBSEventTraceEngine.onClickEventExit();
    }
}
