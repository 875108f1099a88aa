/*
 * One button toggles between opening the search box and submitting a search, using the edit text's
 * focusability as the mode flag. When the box is not focusable, the click shows and enables it,
 * clears old text and cancels loading. When it is focusable, the click cancels any running
 * request, clears the subject list, resets paging to page 1 and loads subjects for the trimmed
 * query.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class SearchToggleClickListener implements View.OnClickListener {
    final SpecialSubjectActivity activity;

    SearchToggleClickListener(SpecialSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Focusability doubles as the state: false means the search box is closed.
        if (!activity.searchEditText.isFocusable()) {
            activity.searchEditText.setVisibility(View.VISIBLE);
            activity.searchEditText.setFocusable(true);
            activity.searchEditText.setFocusableInTouchMode(true);
            if (!activity.searchEditText.getText().toString().trim().isEmpty()) {
                activity.searchEditText.setText("");
            }
            activity.cancelLoading();
        } else {
            if (activity.loadingLayout.getVisibility() == View.INVISIBLE) {
                activity.loadingLayout.setVisibility(View.VISIBLE);
            }
            // The refresh layout's tag is set to 0 before the new search starts.
            activity.clickRefreshLayout.setTag(0);
            if (activity.requestTask != null) {
                activity.requestTask.cancel();
                LogUtils.logError("请求取消了");
            }

            // refreshed set to false together with page 1 makes the next load start over.
            activity.adapter.refreshed = false;
            // 清空之前的内容
            if (activity.adapter.getCount() > 0) {
                // Cleared only when the adapter holds rows; the empty list is pushed to the
                // adapter so old results disappear before new ones arrive.
                activity.subjects.clear();
                activity.adapter.setSubjects(activity.subjects);
            }
            activity.currentPage = 1;
            activity.total = 0;
            activity.updateListState();

            activity.loadingLayout.setVisibility(View.VISIBLE);
            // The query is trimmed, so " java " searches for "java" and an entry of only spaces
            // gives an empty query.
            activity.searchText = activity.searchEditText.getText().toString().trim();
            activity.loadSubjects(activity.searchText);

        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
