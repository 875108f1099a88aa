/*
 * Forwards countdown timer events to SignValidateHandler. Each tick posts code 0 with the timer's
 * value in obj. Finishing sets canResend first and then posts code 1 to reset the label.
 */
package evtenia.net.mobile.chinamobile.activity.register;

import android.os.Message;

import evtenia.net.mobile.chinamobile.utils.CountdownTimer;

class SignValidateCountdownListener implements CountdownTimer.CountdownListener {

	final SignValidateActivity activity;

	SignValidateCountdownListener(final SignValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.canResend = true;
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	public void onTick(final long millis) {
		Message msg = new Message();
		msg.obj = millis;
		msg.what = 0;
		activity.handler.sendMessage(msg);
	}
}
