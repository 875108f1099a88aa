package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.entry;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches the live-room password box. The password is read only on confirm, so typing changes
 * nothing else.
 */
class PasswordWatcher implements TextWatcher {
	final LiveEntryAction owner;
	private final EditText editText;

	PasswordWatcher(LiveEntryAction owner, EditText editText) {
		this.owner = owner;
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
