/*
 * Toggles the checked state of the row at the position captured when this listener was created.
 * Because that position is fixed, a view reused for another row needs a new listener.
 */
package evtenia.net.mobile.chinamobile.activity.mine.download;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ItemClickListener implements View.OnClickListener {

	private final DownloadingListAdapter adapter;
	private final int position;

	ItemClickListener(DownloadingListAdapter downloadingListAdapter,
			int position) {
		adapter = downloadingListAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		adapter.toggleChecked(position);
		NBSEventTraceEngine.onClickEventExit();
	}
}
