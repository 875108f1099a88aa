package evtenia.net.mobile.chinamobile.activity.learn;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear icon of the search box only while the box holds text.
 */
class LearnSearchTextWatcher implements TextWatcher {
	final LeranFragmentActivity activity;

	LearnSearchTextWatcher(LeranFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
