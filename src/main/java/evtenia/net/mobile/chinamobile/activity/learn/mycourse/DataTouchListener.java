/*
 * Touch listener that hands each event to the data web view screen's gesture detector and reports
 * it consumed whenever the detector handles it.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.view.MotionEvent;
import android.view.View;

class DataTouchListener implements View.OnTouchListener {
	DataTouchListener(DataWebViewAcitvity dataActivity) { this.dataActivity = dataActivity; }

	public boolean onTouch(View view, MotionEvent event)
	{
		return this.dataActivity.gestureDetector.onTouchEvent(event);
	}

	final DataWebViewAcitvity dataActivity;
}
