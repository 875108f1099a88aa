package evtenia.net.mobile.chinamobile.view.timepick;

/**
 * Hears the wheel's current item change.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
