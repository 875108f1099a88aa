package evtenia.net.mobile.chinamobile.activity.favorite.list;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;

/**
 * Applies a favorites request result. what 0 binds the list; 1 and 2 swap content for the error
 * layout, and 2 also sets the hand hint text and image.
 */
class FavoriteLoadHandler extends Handler {
	
	final FavoriteInfoFragment	owner;
	
	FavoriteLoadHandler(FavoriteInfoFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// An empty result sets noData, which makes the reload click do nothing.
			if (owner.favorites.size() == 0) {
				owner.noData = true;
			} else {
				owner.headerView.setVisibility(View.VISIBLE);
			}
			owner.adapter.setList(owner.favorites);
			owner.loadingView.setVisibility(View.GONE);
			owner.contentLayout.setVisibility(View.VISIBLE);
			owner.refreshLayout.finishLoading(0);
			owner.loading = false;
			// startIndex below totalCount means more pages remain, and the footer text is picked
			// on that basis.
			if (owner.startIndex < owner.totalCount) {
				owner.moreTextView.setText("\u663e\u793a\u66f4\u591a");
			} else {
				owner.moreTextView.setText("\u5df2\u5c55\u793a\u6240\u6709\u5185\u5bb9");
			}
			owner.adapter.requesting = false;
			break;
		case 1:
			owner.loading = false;
			owner.noData = false;
			owner.adapter.requesting = false;
			owner.loadingView.setVisibility(View.GONE);
			owner.errorLayout.setVisibility(View.VISIBLE);
			owner.contentLayout.setVisibility(View.GONE);
			break;
		case 2:
			owner.loading = false;
			owner.noData = false;
			owner.loadingView.setVisibility(View.GONE);
			owner.errorLayout.setVisibility(View.VISIBLE);
			owner.contentLayout.setVisibility(View.GONE);
			owner.errorText.setText(R.string.error_hand_hint);
			owner.errorImage.setBackgroundResource(R.drawable.error_hand);
			owner.adapter.requesting = false;
			break;
		}
	}
}
