/*
 * Wraps the numeric wheel adapter with a text size of 24 and remembers the index of the last row
 * whose label was requested.
 */
package evtenia.net.mobile.chinamobile.activity.mine.personinfo.adapter;

import android.content.Context;

import evtenia.net.mobile.chinamobile.view.timepick.NumericWheelAdapter;

public class HourWheelAdapter extends NumericWheelAdapter{

	/***
	 * 记录所、滚轮所处为第几行
	 */
	int selectedIndex;
	int maxValue;
	public HourWheelAdapter(Context context, int minValue, int maxValue,int hourOfCurrent){
		super(context,minValue,maxValue);
		this.maxValue = hourOfCurrent;
		this.setTextSize(24);
	}
	@Override
	public CharSequence getItemText(int index) {
		// This is set on every label request, so it tracks the last row drawn rather than a row
		// the user settled on.
		this.selectedIndex = index;
		return super.getItemText(index);

	}

}
