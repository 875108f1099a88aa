/*
 * Watches the account field of ExternalLoginActiviy. Every edit marks the next request as new and
 * clears the retry flag, and after each change the activity's login cache is cleared. As a result,
 * an earlier account choice is not reused for a different name.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

class ExternalLoginTextWatcher implements TextWatcher {

	private CharSequence text;
	final ExternalLoginActiviy activity;
	
	ExternalLoginTextWatcher(ExternalLoginActiviy activity) {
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
		activity.isNewRequest = true;
		activity.isRetry = false;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.clearLoginCache();
	}

};
