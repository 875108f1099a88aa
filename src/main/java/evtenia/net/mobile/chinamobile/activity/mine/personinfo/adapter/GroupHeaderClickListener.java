/*
 * Handles clicks on the list's header row by forwarding them to the owning activity as item 0,
 * with the call wrapped in the trace engine's enter and exit hooks.
 */
package evtenia.net.mobile.chinamobile.activity.mine.personinfo.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class GroupHeaderClickListener implements View.OnClickListener{
	
	final LearnTimeAdapter adapter;
	
	GroupHeaderClickListener(LearnTimeAdapter adapter){
		this.adapter = adapter;
	}
	
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		adapter.activity.onItemClick(0);
		NBSEventTraceEngine.onClickEventExit();
	}
}
