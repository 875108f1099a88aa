/*
 * Handles the back control of the favourites screen. While the search bar is INVISIBLE the click
 * closes the activity; otherwise it only hides the search bar, so a second press leaves.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfavorites;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class BackClickListener implements View.OnClickListener {
    final MyFavouriteActivity activity;

    BackClickListener(MyFavouriteActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(View view) {
        // Every path between these two calls falls through to the exit call, so the trace stays
        // paired.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (activity.searchLayout.getVisibility() == View.INVISIBLE) {
            activity.finish();
        } else {
            activity.hideSearchBar();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
