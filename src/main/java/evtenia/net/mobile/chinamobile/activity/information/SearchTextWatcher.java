package evtenia.net.mobile.chinamobile.activity.information;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the clear icon of the search box only while the box holds text. Both information screens
 * use it, each with its own clear icon.
 */
class SearchTextWatcher implements TextWatcher {
	final ImageView clearButton;

	SearchTextWatcher(InforFragmentActivity activity) {
		this.clearButton = activity.clearButton;
	}

	SearchTextWatcher(InforSortActivity activity) {
		this.clearButton = activity.clearButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
