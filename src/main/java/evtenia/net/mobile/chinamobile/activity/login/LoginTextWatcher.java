/*
 * Watches LoginActivity's name field. Every edit sets freshLogin and clears usingSavedName, and
 * after each change the activity clears its session state. As a result, an earlier account choice
 * is not reused for a different name.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

class LoginTextWatcher implements TextWatcher {

	private CharSequence text;
	final LoginActivity activity;
	
	LoginTextWatcher(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		text = (CharSequence) s;
		activity.freshLogin = true;
		activity.usingSavedName = false;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.clearSessionState();
	}

};
