/*
 * Runs a search when the keyboard's Done action fires in the VoteDetailActivity search field. It
 * hides the keyboard, swaps the list for the loading view, stores the trimmed text as the keyword
 * and calls filterVotes.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

	/*
	 * 搜索栏事件监听器
	 */
class VoteDetailEditorActionListener implements TextView.OnEditorActionListener {
	final VoteDetailActivity activity;

	VoteDetailEditorActionListener(VoteDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
			activity.listView.setVisibility(View.INVISIBLE);
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.refreshView.setVisibility(View.GONE);
			activity.keyword = activity.searchEdit.getText().toString().trim();
			activity.filterVotes();
			// Returning true only for IME_ACTION_DONE consumes that action, while every other
			// action is left to the default handling.
			handled = true;
		}
		return handled;
	}
}
