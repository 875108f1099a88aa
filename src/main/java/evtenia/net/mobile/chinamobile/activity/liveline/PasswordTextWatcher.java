package evtenia.net.mobile.chinamobile.activity.liveline;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches the live-room password box. The password is read only on confirm, so typing changes
 * nothing else.
 */
class PasswordTextWatcher implements TextWatcher {
	final LiveInfoActivity activity;
	private final EditText editText;

	PasswordTextWatcher(LiveInfoActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
