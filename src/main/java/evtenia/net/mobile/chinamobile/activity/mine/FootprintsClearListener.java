/*
 * Clears the search field's text and hides the clear button. Text that trims to empty, such as "
 * ", is left in place, but the button is hidden anyway.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FootprintsClearListener implements View.OnClickListener {
	final MyFootprintsActivity	activity;

	FootprintsClearListener(MyFootprintsActivity myFootprintsActivity) {
		activity = myFootprintsActivity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		String keyword = activity.searchEdit.getText().toString().trim();
		if (!keyword.isEmpty()) {
			activity.searchEdit.setText("");
		}
		activity.clearButton.setVisibility(View.INVISIBLE);
		NBSEventTraceEngine.onClickEventExit();
	}
}
