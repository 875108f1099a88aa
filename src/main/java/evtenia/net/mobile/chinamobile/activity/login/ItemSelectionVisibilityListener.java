/*
 * Shows or hides a layout in LoginActivity based on a spinner choice. Position 0 hides the layout
 * with GONE, so it takes no space, and any other position makes it visible. The callback sits
 * between the NetworkBench trace hooks, and clearing the selection leaves the layout as it is.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ItemSelectionVisibilityListener implements
		AdapterView.OnItemSelectedListener {

	final LoginActivity activity;
	final LinearLayout layout;

	ItemSelectionVisibilityListener(LoginActivity activity, LinearLayout layout) {
		super();
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemSelectedEnter(view, position, this);
		if (position == 0) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
		}
		NBSEventTraceEngine.onItemSelectedExit();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
