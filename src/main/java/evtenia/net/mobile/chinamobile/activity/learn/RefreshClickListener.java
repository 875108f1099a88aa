/*
 * Restarts the search from page 1 when the error view, set as the search list's load-more view, is
 * tapped, showing the loading view and hiding the error view before requestPage is called with
 * pageTitle.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RefreshClickListener implements View.OnClickListener {

	final LearnClassifyingFragment fragment;

	RefreshClickListener(LearnClassifyingFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		this.fragment.loadingView.setVisibility(View.VISIBLE);
		this.fragment.errorView.setVisibility(View.INVISIBLE);
		this.fragment.pageNumber = 1;
		this.fragment.searchAdapter.firstPage = false;
		LearnClassifyingFragment.requestPage(this.fragment, this.fragment.pageTitle);
		NBSEventTraceEngine.onClickEventExit();
	}

}
