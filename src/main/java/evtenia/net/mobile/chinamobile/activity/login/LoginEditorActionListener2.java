/*
 * Handles the Done key on a LoginActivity text field. It hides the soft keyboard, and if the name
 * field no longer matches the saved value for the current loginType, it flags a fresh login and
 * resets the selected account id to 0. It then applies realSiteId when set and calls attemptLogin.
 * Other IME actions return false, so the default handling runs.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import evtenia.net.mobile.chinamobile.utils.CommonUtils;

class LoginEditorActionListener2 implements TextView.OnEditorActionListener {

	final LoginActivity activity;
	
	LoginEditorActionListener2(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.pwdEdit.getWindowToken(), 0);
			// loginType, savedAccount or savedMobile, and selectedAccount must be non-null here,
			// since methods are called on them. Any type other than employee or mobile skips the
			// comparison.
			if (activity.loginType.equals("employee")) {
				if (!activity.savedAccount.equals(activity.nameEdit
						.getText().toString().trim())) {
					// Setting freshLogin makes the next response rebuild the account list instead
					// of logging in with the old choice.
					activity.freshLogin = true;
					activity.usingSavedName = false;
					activity.selectedAccount.setId(0L);
				}
			} else if (activity.loginType.equals("mobile")) {
				if (!activity.savedMobile.equals(activity.nameEdit
						.getText().toString().trim())) {
					activity.freshLogin = true;
					activity.usingSavedName = false;
					activity.selectedAccount.setId(0L);
				}
			}

			// A non-blank realSiteId overrides the reset above; for example, "12" sets id 12. A
			// value that is not an integer throws NumberFormatException before attemptLogin runs.
			if (CommonUtils.isNotBlank(activity.realSiteId)) {
				activity.selectedAccount.setId(Integer
						.parseInt(activity.realSiteId));
			}
			activity.attemptLogin();
			handled = true;
		}
		return handled;
	}

};
