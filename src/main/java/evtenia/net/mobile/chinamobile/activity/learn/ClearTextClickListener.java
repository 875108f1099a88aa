/*
 * Clears the search box when it holds non-blank text, then hides the clear button; text made only
 * of spaces is left in place, but the button still hides.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ClearTextClickListener implements View.OnClickListener {

	final LearnClassifyingActivity activity;
	
	ClearTextClickListener(LearnClassifyingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);

		if (!activity.searchEdit.getText().toString().trim().isEmpty()) {
			activity.searchEdit.setText("");
		}

		activity.clearSearchView.setVisibility(View.INVISIBLE);
		NBSEventTraceEngine.onClickEventExit();
	}
}
