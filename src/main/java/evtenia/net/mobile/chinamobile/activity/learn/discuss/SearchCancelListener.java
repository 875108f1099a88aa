/*
 * Handles the cancel button of the discussion list. While the adapter is filtered, it leaves
 * search mode: the field is hidden, cleared and made unfocusable, the loading and refresh views
 * are hidden, any pending request is cancelled, and the pre-search paging and background state are
 * restored. When not filtered, the click closes the activity.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class SearchCancelListener implements View.OnClickListener {
    final DiscussActivity activity;

    SearchCancelListener(DiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (this.activity.adapter.filtered) {
            this.activity.searchEditText.setVisibility(View.INVISIBLE);
            this.activity.searchLayout.setVisibility(View.INVISIBLE);
            this.activity.subjectTitle.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(this.activity.searchEditText.getText().toString()))
                this.activity.searchEditText.setText("");
            if (this.activity.searchEditText.isFocusable())
                this.activity.searchEditText.setFocusable(false);
            if (this.activity.loadingView.getVisibility() == View.VISIBLE)
                this.activity.loadingView.setVisibility(View.INVISIBLE);
            if (this.activity.refreshView.getVisibility() == View.VISIBLE)
                this.activity.refreshView.setVisibility(View.INVISIBLE);
            if (this.activity.requestTask != null) {
                this.activity.requestTask.cancel();
                LogUtils.logError("请求取消了");
            }
            // currentPage, total and backgroundState are copied back from lastPageRecord,
            // totalRecord and lastBackgroundState, and each saved slot is reset to -1 after its
            // copy.
            this.activity.keyword = "";
            this.activity.adapter.filtered = false;
            this.activity.currentPage = this.activity.lastPageRecord;
            this.activity.lastPageRecord = -1;
            this.activity.total = this.activity.totalRecord;
            this.activity.totalRecord = -1;
            this.activity.backgroundState = this.activity.lastBackgroundState;
            this.activity.lastBackgroundState = -1;
            // The adapter switches its display list before notifyDataSetChanged; the refresh
            // view's tag then carries the restored background state before updateListState runs.
            this.activity.adapter.selectDisplayList();
            this.activity.adapter.notifyDataSetChanged();
            this.activity.refreshView.setTag(Integer.valueOf(this.activity.backgroundState));
            this.activity.updateListState();
            NBSEventTraceEngine.onClickEventExit();
        } else {
            this.activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
