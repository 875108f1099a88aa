package evtenia.net.mobile.chinamobile.activity.favorite.list;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FavoriteReloadClickListener implements View.OnClickListener {
	
	final FavoriteInfoFragment owner;
	
	FavoriteReloadClickListener(FavoriteInfoFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View paramView) {
		NBSEventTraceEngine.onClickEventEnter(paramView, this);
		// Reload is ignored after an empty result. Otherwise it resets paging to the first page
		// and replaces the list.
		if (!owner.noData) {
			owner.loadingView.setVisibility(View.VISIBLE);
			owner.hintView.setVisibility(View.GONE);
			owner.pageNo = 1;
			owner.startIndex = 0;
			owner.errorLayout.setVisibility(View.GONE);
			owner.adapter.appendMode = false;
			owner.requestCourses("");
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
