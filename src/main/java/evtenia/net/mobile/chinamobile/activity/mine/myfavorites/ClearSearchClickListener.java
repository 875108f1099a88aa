/*
 * Clears the favourites search field when its delete icon is tapped, then hides that icon; no
 * search or list reload is started here.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfavorites;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ClearSearchClickListener implements View.OnClickListener {
    final MyFavouriteActivity activity;

    ClearSearchClickListener(MyFavouriteActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (!activity.searchEditText.getText().toString().trim()
                .isEmpty()
                || "".equals(activity.searchEditText.getText().toString()
                .trim())) {
            activity.searchEditText.setText("");
        }

        // The icon is hidden on every click, whatever the field held.
        activity.delImageView.setVisibility(View.INVISIBLE);
        NBSEventTraceEngine.onClickEventExit();
    }
}
