/*
 * Click listener that asks the course detail screen to hide its evaluation input, with the call
 * wrapped in the click-trace engine's enter and exit hooks.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CourseClickListener
		implements View.OnClickListener
{
	CourseClickListener(CourseDetailActivity courseDetailActivity)
	{
		this.courseActivity = courseDetailActivity;
	}

	public void onClick(View view)
	{
		
		NBSEventTraceEngine.onClickEventEnter(view, this);
		this.courseActivity.hideEvaluateInput();
		NBSEventTraceEngine.onClickEventExit();
	}

	final CourseDetailActivity courseActivity;
}
