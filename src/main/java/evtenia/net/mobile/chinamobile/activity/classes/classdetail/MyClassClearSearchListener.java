/*
 * On click, empties MyClassActivity's search box and hides its clear button.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

final class MyClassClearSearchListener implements View.OnClickListener {
	final MyClassActivity activity;

	MyClassClearSearchListener(MyClassActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Text that is blank after trimming is left as it is; the clear button is hidden either
		// way.
		if (!activity.searchEdit.getText()
				.toString().trim().isEmpty()) {
			activity.searchEdit.setText("");
		}
		activity.searchClearButton.setVisibility(View.INVISIBLE);
		NBSEventTraceEngine.onClickEventExit();
	}
}
