/*
 * The dialog's cancel button clears the paused flag on both of the activity's timers, so they
 * resume, and closes the dialog without opening the live.
 */
package evtenia.net.mobile.chinamobile.activity.liveline;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PasswordCancelListener implements View.OnClickListener {
	final LiveInfoActivity activity;

	PasswordCancelListener(LiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		this.activity.countDownTimer.paused = false;
		this.activity.progressTimer.paused = false;
		this.activity.passwordDialog.dismiss();
		NBSEventTraceEngine.onClickEventExit();
	}
}
