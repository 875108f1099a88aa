/*
 * One button both opens the discussion search and runs it, with the search field's focusability
 * acting as the mode flag. The first click shows an empty, focusable field, hides the title and
 * cancels any request. A click while the field is focusable starts a new keyword search from page
 * 1. SearchCancelListener makes the field unfocusable again, so the button goes back to opening
 * search.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class SearchToggleListener implements View.OnClickListener {
    final DiscussActivity activity;

    SearchToggleListener(DiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (!this.activity.searchEditText.isFocusable()) {
            this.activity.searchEditText.setVisibility(View.VISIBLE);
            this.activity.searchLayout.setVisibility(View.VISIBLE);
            this.activity.subjectTitle.setVisibility(View.INVISIBLE);
            this.activity.searchEditText.setFocusable(true);
            this.activity.searchEditText.setFocusableInTouchMode(true);
            if (!this.activity.searchEditText.getText().toString().trim().isEmpty())
                this.activity.searchEditText.setText("");
            this.activity.cancelRequest();
            NBSEventTraceEngine.onClickEventExit();
        } else {
            if (this.activity.loadingView.getVisibility() == View.INVISIBLE)
                this.activity.loadingView.setVisibility(View.VISIBLE);
            // The refresh view's tag is set to 0 for the new search; SearchCancelListener later
            // restores it from backgroundState.
            this.activity.refreshView.setTag(Integer.valueOf(0));
            if (this.activity.requestTask != null) {
                this.activity.requestTask.cancel();
                LogUtils.logError("请求取消了");
            }
            this.activity.adapter.refresh = false;
            // Existing rows are cleared by emptying topics and passing that empty list to
            // addTopics; the page and total are then reset before updateListState.
            if (this.activity.adapter.getCount() > 0) {
                this.activity.topics.clear();
                this.activity.adapter.addTopics(this.activity.topics);
            }
            this.activity.currentPage = 1;
            this.activity.total = 0;
            this.activity.updateListState();
            this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.searchEditText.getWindowToken(), 0);
            this.activity.loadingView.setVisibility(View.VISIBLE);
            // The trimmed keyword is kept on the activity, and DiscussShowAllListener reuses it
            // while the adapter is filtered.
            this.activity.keyword = this.activity.searchEditText.getText().toString().trim();
            this.activity.loadData(this.activity.keyword);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
