/*
 * Back button handler for the search screen: between the click trace enter and exit calls it hides
 * the soft keyboard tied to the search box's window, then finishes the activity.
 */
package evtenia.net.mobile.chinamobile.activity.search;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class BackClickListener implements View.OnClickListener {
    final SearchActivity activity;

    BackClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.inputMethodManager.hideSoftInputFromWindow(
                activity.searchEditText.getWindowToken(), 0);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
