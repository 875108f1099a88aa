/*
 * Click listener bound to one CommonInformationAdapter row. It forwards the captured position to
 * onItemClick and notifies the tracing engine on entry and exit.
 */
package evtenia.net.mobile.chinamobile.activity.information.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CommonItemClickListener implements View.OnClickListener {
	final CommonInformationAdapter adapter;
	final int position;

	CommonItemClickListener(CommonInformationAdapter adapter, int position) {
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
