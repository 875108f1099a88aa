/*
 * Runs a two-step search button. The first press, while the field is not focusable, opens an empty
 * search field. A later press empties the list, resets paging and loads results for the trimmed
 * field text.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FootprintsSearchListener implements View.OnClickListener {
	final MyFootprintsActivity	activity;

	FootprintsSearchListener(MyFootprintsActivity myFootprintsActivity) {
		activity = myFootprintsActivity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Focusability tells the two steps apart; the back listener turns it off again when search
		// is left.
		if (!activity.searchEdit.isFocusable()) {
			activity.searchEdit.setVisibility(View.VISIBLE);
			activity.searchLayout.setVisibility(View.VISIBLE);
			activity.searchEdit.setFocusable(true);
			activity.searchEdit.setFocusableInTouchMode(true);
			String keyword = activity.searchEdit.getText().toString().trim();
			if (!keyword.isEmpty()) {
				activity.searchEdit.setText("");
			}
			activity.onLoadSuccess();
		} else {
			if (activity.loadingView.getVisibility() == View.INVISIBLE) {
				activity.loadingView.setVisibility(View.VISIBLE);
			}
			// The tag and firstPage are reset before the search starts, giving the search its own
			// refresh state.
			activity.refreshView.setTag(0);
			activity.adapter.firstPage = Boolean.FALSE;
			// 判断列表是否有数据
			if (activity.adapter.getCount() > 0) {
				// When the list shows anything, the shared items list is emptied and passed to the
				// adapter, so old entries are gone before results arrive.
				activity.items.clear();
				activity.adapter.appendItems(activity.items);
			}
			// 重置页码和总数
			activity.currentPage = 1;
			activity.total = 0;
			activity.updateRefreshState();
			activity.loadingView.setVisibility(View.VISIBLE);
			// 开始搜索
			activity.searchText = activity.searchEdit.getText().toString().trim();
			// 搜索完成收起键盘
			activity.inputManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
			activity.loadData(activity.searchText);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
