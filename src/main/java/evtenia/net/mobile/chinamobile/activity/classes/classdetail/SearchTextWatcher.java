package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear icon of the search box only while the box holds text.
 */
class SearchTextWatcher implements TextWatcher {
	final MyClassActivity activity;

	SearchTextWatcher(MyClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.searchClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
