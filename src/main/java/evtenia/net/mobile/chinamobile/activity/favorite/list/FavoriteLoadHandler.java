/*
 * Applies the outcome of a favorites load to the owning fragment on the handler's thread, chosen
 * by msg.what: 0 shows the list of courses, 1 shows the empty view, and 2 shows the empty view
 * with an error hint and image. Each of the three branches hides the loading view, ends the
 * pull-to-refresh with SUCCEED, clears resumed and resets adapter.loading, so the fragment is
 * ready for the next request whichever outcome arrives. Any other code does nothing.
 */
package evtenia.net.mobile.chinamobile.activity.favorite.list;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.view.PullToRefreshLayout;

class FavoriteLoadHandler extends Handler {
	
	final FavoriteInfoFragment	owner;
	
	FavoriteLoadHandler(FavoriteInfoFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// An empty result sets searchEmpty, which makes the reload click do nothing.
			if (owner.courses.size() == 0) {
				owner.searchEmpty = true;
			} else {
				// The footer is only revealed when there is at least one course; for an empty list
				// it keeps its previous visibility.
				owner.footerView.setVisibility(View.VISIBLE);
			}
			// The adapter gets the whole courses list, even when it is empty.
			owner.adapter.setItems(owner.courses);
			owner.loadingView.setVisibility(View.GONE);
			owner.listView.setVisibility(View.VISIBLE);
			owner.refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
			owner.resumed = false;
			// loadedCount below itemCount means more pages remain, and the footer text is picked
			// on that basis.
			if (owner.loadedCount < owner.itemCount) {
				owner.footerText.setText("\u663e\u793a\u66f4\u591a");
			} else {
				owner.footerText.setText("\u5df2\u5c55\u793a\u6240\u6709\u5185\u5bb9");
			}
			owner.adapter.loading = false;
			break;
		case 1:
			owner.resumed = false;
			// Clearing searchEmpty here lets the reload click work again after an empty response.
			owner.searchEmpty = false;
			owner.adapter.loading = false;
			owner.refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
			owner.loadingView.setVisibility(View.GONE);
			owner.emptyView.setVisibility(View.VISIBLE);
			owner.listView.setVisibility(View.GONE);
			break;
		case 2:
			owner.resumed = false;
			owner.searchEmpty = false;
			owner.loadingView.setVisibility(View.GONE);
			owner.emptyView.setVisibility(View.VISIBLE);
			owner.listView.setVisibility(View.GONE);
			// This case reuses the empty view but swaps in the error hint text and the error
			// image; case 1 does not touch them.
			owner.errorText.setText(R.string.error_hand_hint);
			owner.emptyImage.setBackgroundResource(R.drawable.error_hand);
			owner.refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
			owner.adapter.loading = false;
			break;
		}
	}
}
