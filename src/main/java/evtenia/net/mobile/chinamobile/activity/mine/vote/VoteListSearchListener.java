/*
 * Search button for VoteListActivity. It turns on search mode through adapter.showSearch and turns
 * off pull refresh and load-more while searching. The first tap only makes the field focusable,
 * clears old text and cancels any running request. A later tap hides the keyboard, cancels the
 * request and loads the first page with the trimmed text as the keyword.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

	/*
	 * 搜索按钮点击事件监听器
	 */
class VoteListSearchListener implements android.view.View.OnClickListener {
	final VoteListActivity activity;

	VoteListSearchListener(VoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.adapter.showSearch = true;
		activity.searchEdit.setVisibility(View.VISIBLE);
		activity.searchLayout.setVisibility(View.VISIBLE);
		activity.listView.setPullRefreshEnable(false);
		activity.listView.setPullLoadEnable(false);
		if (!activity.searchEdit.isFocusable()) {
			activity.searchEdit.setFocusable(true);
			activity.searchEdit.setFocusableInTouchMode(true);
			if(!activity.searchEdit.getText().toString().trim().isEmpty())
			{
				activity.searchEdit.setText("");
				activity.clearButton.setVisibility(View.INVISIBLE);
			}
			activity.cancelRequest();
		} else {
			activity.inputManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
			activity.cancelRequest();
			activity.listView.setVisibility(View.INVISIBLE);

			activity.loadingView.setVisibility(View.VISIBLE);

			activity.keyword = activity.searchEdit.getText().toString().trim();
			activity.loadFirstPage();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
