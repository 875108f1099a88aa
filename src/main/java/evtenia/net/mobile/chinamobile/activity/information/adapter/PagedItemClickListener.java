/*
 * Click listener for interest-only rows of PagedInformationAdapter. It passes the row position
 * unchanged to onItemClick, between the tracing engine's enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.information.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PagedItemClickListener implements View.OnClickListener {

	final PagedInformationAdapter adapter;
	final int position;

	PagedItemClickListener(PagedInformationAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		this.adapter.onItemClick(this.position);
		NBSEventTraceEngine.onClickEventExit();
	}

}
