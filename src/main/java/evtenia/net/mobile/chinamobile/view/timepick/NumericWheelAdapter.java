/*
 * Maps an index to the number minValue + index as a string.
 */
package evtenia.net.mobile.chinamobile.view.timepick;

import android.content.Context;

/**
 * The numbers minValue..maxValue as wheel items.
 */
public class NumericWheelAdapter {

	private final Context context;
	private final int minValue;
	private final int maxValue;
	private int textSize = 18;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public int getItemsCount() {
		// Both ends count, so 1..12 gives 12 items.
		return maxValue - minValue + 1;
	}

	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			// An out-of-range index gives null, which WheelView uses to draw nothing past the
			// ends.
			return null;
		}
		return String.valueOf(minValue + index);
	}

	/** Text size in sp. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	int getTextSize() {
		return textSize;
	}

	Context getContext() {
		return context;
	}
}
