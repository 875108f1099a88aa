/*
 * Handles InforSortActivity's cancel button. Outside search mode (showInterestOnly false), it
 * finishes the activity. In search mode, it hides and clears the search box and drops its focus.
 * It also hides the loading and refresh views, cancels any in-flight request, hides the keyboard
 * and restores the list shown before the search.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class SearchCancelClickListener implements View.OnClickListener {

    final InforSortActivity activity;

    SearchCancelClickListener(final InforSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (!activity.adapter.showInterestOnly) {
            activity.finish();
        } else {
            activity.searchEdit.setVisibility(View.INVISIBLE);
            activity.searchLayout.setVisibility(View.INVISIBLE);
            //清空搜索字符串
            if (!TextUtils.isEmpty(activity.searchEdit.getText().toString())) {
                activity.searchEdit.setText("");
            }
            if (activity.searchEdit.isFocusable()) {
                // A non-focusable search box sends the next SearchToggleClickListener click back
                // to its open-the-box branch.
                activity.searchEdit.setFocusable(false);
            }
            if (activity.loadingView.getVisibility() == View.VISIBLE) {
                activity.loadingView.setVisibility(View.INVISIBLE);
            }
            if (activity.refreshView.getVisibility() == View.VISIBLE) {
                activity.refreshView.setVisibility(View.INVISIBLE);
            }

            if (activity.request != null) {
                activity.request.cancel();
                LogUtils.logError("请求取消了");
            }
            //收起输入法.
            activity.inputManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
            // savedPage, savedTotal and savedLoadState are copied back, and each is reset to -1 so
            // a later search can snapshot again. The adapter then switches back to its regular
            // list, and the footer is refreshed from the restored values.
            activity.keyword = "";
            activity.adapter.showInterestOnly = false;
            activity.pageIndex = activity.savedPage;
            activity.savedPage = -1;
            activity.totalCount = activity.savedTotal;
            activity.savedTotal = -1;
            activity.loadState = activity.savedLoadState;
            activity.savedLoadState = -1;
            activity.adapter.selectActiveList();
            activity.adapter.notifyDataSetChanged();
            activity.refreshView.setTag(activity.loadState);
            activity.refreshLoadState();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
