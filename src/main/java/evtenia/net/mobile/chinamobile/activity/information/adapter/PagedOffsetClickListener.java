/*
 * Click listener for full-list rows of PagedInformationAdapter, which converts a row position into
 * an activeItems index before calling onItemClick.
 */
package evtenia.net.mobile.chinamobile.activity.information.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PagedOffsetClickListener implements View.OnClickListener {

	final PagedInformationAdapter adapter;
	final int position;

	PagedOffsetClickListener(PagedInformationAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// With the banner in row 0, row p maps to index p + firstPageOffset - 1. For example, row
		// 1 with an offset of 3 opens item 3.
		if (this.adapter.hasPager) {
			this.adapter.onItemClick(this.position
					+ this.adapter.firstPageOffset - 1);
		} else {
			this.adapter.onItemClick(this.position);
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
