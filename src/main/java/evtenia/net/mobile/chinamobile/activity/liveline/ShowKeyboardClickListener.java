/*
 * Requests the soft keyboard for the dialog's password field when its surrounding layout is
 * tapped, so the whole row acts as a target for text entry.
 */
package evtenia.net.mobile.chinamobile.activity.liveline;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ShowKeyboardClickListener implements View.OnClickListener {
	final LiveInfoActivity activity;
	private final EditText editText;

	ShowKeyboardClickListener(LiveInfoActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		InputMethodManager imm = (InputMethodManager) this.editText
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0 is a plain request. The system may ignore it if the field does not hold focus.
		imm.showSoftInput(this.editText, 0);
		NBSEventTraceEngine.onClickEventExit();
	}
}
