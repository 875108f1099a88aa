/*
 * Forces the soft keyboard open on the Feedback activity's content field, through that activity's
 * input method manager, when the timer runs it.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {

	ShowKeyboardTask(Feedback activity) {
		super();
		this.feedback = activity;
	}

	@Override
	public void run() {
		feedback.inputMethodManager.showSoftInput(feedback.contentEdit,
				InputMethodManager.SHOW_FORCED);
	}

	final Feedback  feedback;

}
