/*
 * Parcelable creator for AutoScrollTextView's saved state: createFromParcel rebuilds one state
 * through the state's parcel constructor, and newArray returns a typed array of empty slots.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds AutoScrollTextView's saved scroll state from a parcel.
 */
class SavedStateCreator implements Parcelable.Creator<AutoScrollTextView.SavedState> {

	@Override
	public AutoScrollTextView.SavedState createFromParcel(Parcel in) {
		return new AutoScrollTextView.SavedState(in);
	}

	@Override
	public AutoScrollTextView.SavedState[] newArray(int size) {
		return new AutoScrollTextView.SavedState[size];
	}
}
