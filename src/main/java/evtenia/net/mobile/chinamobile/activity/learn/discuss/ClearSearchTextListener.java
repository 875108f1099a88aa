/*
 * Clears the discussion search box on click and then hides the clear button. The text is reset
 * only if it is non-blank after trimming, so whitespace-only text stays, although the button is
 * still hidden.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ClearSearchTextListener implements View.OnClickListener {
	final DiscussActivity activity;

	ClearSearchTextListener(DiscussActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		if (!this.activity.searchEditText.getText().toString().trim().isEmpty())
			this.activity.searchEditText.setText("");
		this.activity.clearButton.setVisibility(View.INVISIBLE);
		NBSEventTraceEngine.onClickEventExit();
	}
}
