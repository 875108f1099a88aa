/*
 * Forwards any change on a wheel it is attached to, whatever the wheel or values, to the
 * activity's onMonthChanged with all three wheels.
 */
package evtenia.net.mobile.chinamobile.activity.mine.personinfo;

import evtenia.net.mobile.chinamobile.view.timepick.OnWheelChangedListener;
import evtenia.net.mobile.chinamobile.view.timepick.WheelView;

class StartWheelListener implements OnWheelChangedListener {
	final LearnTimeActivity activity;

	StartWheelListener(LearnTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		activity.onMonthChanged(activity.yearWheel,
				activity.monthWheel, activity.dayWheel);
	}
}
