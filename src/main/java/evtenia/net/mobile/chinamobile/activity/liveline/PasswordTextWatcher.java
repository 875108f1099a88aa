package evtenia.net.mobile.chinamobile.activity.liveline;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches a live-room password box (live info, live entry, live skip). The password is read only
 * on confirm, so typing changes nothing else.
 */
public class PasswordTextWatcher implements TextWatcher {
	final Object owner;
	private final EditText editText;

	public PasswordTextWatcher(Object owner, EditText editText) {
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
