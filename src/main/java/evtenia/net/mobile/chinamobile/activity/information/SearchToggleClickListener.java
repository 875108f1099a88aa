/*
 * Runs InforSortActivity's search button as a two-step toggle, chosen by whether the search box is
 * focusable. While it is not, the click opens an empty, focusable box and cancels the current
 * load. Once it is, the click runs the search: it cancels any pending request, clears the list,
 * resets paging and requests results for the trimmed text.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class SearchToggleClickListener implements View.OnClickListener {

    final InforSortActivity activity;

    SearchToggleClickListener(final InforSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (!activity.searchEdit.isFocusable()) {
            //显示搜索编辑框.
            activity.searchEdit.setVisibility(View.VISIBLE);
            activity.searchLayout.setVisibility(View.VISIBLE);
            //设置可获得焦点.
            activity.searchEdit.setFocusable(true);
            activity.searchEdit.setFocusableInTouchMode(true);
            //清空搜索字符串
            if (!activity.searchEdit.getText().toString().trim().isEmpty()) {
                activity.searchEdit.setText("");
            }
            activity.cancelLoading();
        } else {
            if (activity.loadingView.getVisibility() == View.INVISIBLE) {
                activity.loadingView.setVisibility(View.VISIBLE);
            }
            // The refresh view's tag is set to 0 before the new request. The list is emptied only
            // when the adapter has rows.
            activity.refreshView.setTag(0);
            if (activity.request != null) {
                activity.request.cancel();
                LogUtils.logError("请求取消了");
            }
            activity.adapter.needsReset = false;
            if (activity.adapter.getCount() > 0) {
                activity.items.clear();
                activity.adapter.setItems(activity.items);
            }
            // Paging restarts at page 1 with a total of 0 before refreshLoadState runs and the
            // keyword is read from the box.
            activity.pageIndex = 1;
            activity.totalCount = 0;
            activity.refreshLoadState();
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.keyword = activity.searchEdit.getText().toString().trim();
            activity.requestList(activity.keyword);
            activity.inputManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
