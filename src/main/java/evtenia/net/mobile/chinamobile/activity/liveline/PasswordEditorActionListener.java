/*
 * Lets the keyboard's Done action submit the password dialog. It hides the soft keyboard, then
 * runs the same check as the confirm button. Trimmed input equal to the live's password opens the
 * live screen. Any other input resumes both timers and shows an error toast. The dialog is closed
 * either way.
 */
package evtenia.net.mobile.chinamobile.activity.liveline;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class PasswordEditorActionListener implements
		TextView.OnEditorActionListener {
	final LiveInfoActivity activity;
	private final EditText editText;
	private final String password;

	PasswordEditorActionListener(LiveInfoActivity activity, EditText editText,
			String password) {
		this.activity = activity;
		this.editText = editText;
		this.password = password;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any other editor action returns false so the field's default handling still runs.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager inputMethodManager = (InputMethodManager) v
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden only while an input method is active, using the application
			// window token.
			if (inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(
						v.getApplicationWindowToken(), 0);
			}
			String enteredPassword = editText.getText().toString().trim();
			if (enteredPassword.equals(this.password)) {
				this.activity.openLiveScreen();
			} else {
				this.activity.countDownTimer.paused = false;
				this.activity.progressTimer.paused = false;
				ToastHelper.showToast("密码错误");
			}
			activity.passwordDialog.dismiss();
			// Returning true consumes the Done action so it is not handled again.
			return true;
		}
		return false;
	}
}
