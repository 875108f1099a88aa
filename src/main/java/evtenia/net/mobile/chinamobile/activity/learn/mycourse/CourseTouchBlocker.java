/*
 * Touch listener that consumes every touch event by returning true, so the view it is attached to
 * gets no further touch handling.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.view.MotionEvent;
import android.view.View;

class CourseTouchBlocker
	implements View.OnTouchListener
{
	CourseTouchBlocker(CourseDetailActivity courseDetailActivity)
	{
		this.courseActivity = courseDetailActivity;
	}

	public boolean onTouch(View view, MotionEvent event){
		return  true;
	}

	final CourseDetailActivity courseActivity;
}
