/*
 * Handles the password dialog's confirm button. The trimmed input is compared exactly with the
 * live's password. A match opens the live screen, and a mismatch resumes both timers and shows a
 * wrong-password toast.
 */
package evtenia.net.mobile.chinamobile.activity.liveline;

import android.view.View;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class PasswordConfirmListener implements View.OnClickListener {
	final LiveInfoActivity activity;
	private final EditText editText;
	private final String password;

	PasswordConfirmListener(LiveInfoActivity activity, EditText editText,
			String password) {
		this.activity = activity;
		this.editText = editText;
		this.password = password;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		String enteredPassword = this.editText.getText().toString().trim();
		if (enteredPassword.equals(this.password)) {
			this.activity.openLiveScreen();
		} else {
			this.activity.countDownTimer.paused = false;
			this.activity.progressTimer.paused = false;
			ToastHelper.showToast("密码错误");
		}
		// The dialog is dismissed in both cases. On a match, openLiveScreen has already finished
		// the activity by this point.
		this.activity.passwordDialog.dismiss();
		NBSEventTraceEngine.onClickEventExit();
	}
}
