/*
 * Search button handler for LikeVoteActivity. LikeVoteHandler creates it once data has loaded, and
 * it reaches the activity through the handler's activity field. It does nothing while a request is
 * in flight. Otherwise it enters search mode and runs refreshSearchResults with the trimmed text
 * of searchEdit as the keyword.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class LikeVoteSearchClickListener implements android.view.View.OnClickListener {

	final LikeVoteHandler handler;

	LikeVoteSearchClickListener(final LikeVoteHandler liker) {
		handler = liker;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (!handler.activity.requesting) {
			handler.activity.inSearch = true;
			handler.activity.clickRefreshView.setVisibility(View.GONE);
			handler.activity.searchEdit.setVisibility(View.VISIBLE);
			handler.activity.searchLayout.setVisibility(View.VISIBLE);

			// A field that is not focusable means the search bar was not active yet. It is made
			// focusable and any old text is cleared, so the first search uses an empty keyword.
			// The list is then swapped for the loading view.
			if (!handler.activity.searchEdit.isFocusable()) {

				handler.activity.searchEdit.setFocusable(true);
				handler.activity.searchEdit.setFocusableInTouchMode(true);
				if (!handler.activity.searchEdit.getText().toString().trim().isEmpty()) {
					handler.activity.searchEdit.setText("");
					handler.activity.clearButton.setVisibility(View.INVISIBLE);

				}
				handler.activity.listView.setVisibility(View.GONE);
				handler.activity.loadingView.setVisibility(View.VISIBLE);
				handler.activity.clickRefreshView.setVisibility(View.GONE);
				handler.activity.keyword = handler.activity.searchEdit.getText().toString().trim();

				handler.activity.refreshSearchResults();
			} else {

				// When the field is already focusable, the tap submits the typed text: the soft
				// keyboard is hidden and the search runs on the current keyword.
				handler.activity.inputManager.hideSoftInputFromWindow(handler.activity.searchEdit.getWindowToken(), 0);
				handler.activity.clickRefreshView.setVisibility(View.GONE);
				handler.activity.keyword = handler.activity.searchEdit.getText().toString().trim();
				handler.activity.refreshSearchResults();
			}

		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
