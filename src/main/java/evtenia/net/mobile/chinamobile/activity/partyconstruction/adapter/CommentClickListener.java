/*
 * Handles clicks on the comment list's header button. It casts the adapter's activity to
 * JumpCourseDetailActivity and opens its evaluation input for the adapter's courseId and mode,
 * with empty text, position -1 and a final 0.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.partyconstruction.JumpCourseDetailActivity;

    class CommentClickListener implements  View.OnClickListener{
        
    	final EvaluateAdapter adapter;
    	
        CommentClickListener(EvaluateAdapter adapter) {
        	this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
        	NBSEventTraceEngine.onClickEventEnter(v, this);
        	JumpCourseDetailActivity courseDetailActivity = null; 
        	// If the activity is another type, the cast throws. The catch only prints the error,
        	// so the click does nothing, and the trace exit below still runs.
        	try {
        		 courseDetailActivity = (JumpCourseDetailActivity) adapter.activity;
                 courseDetailActivity.showEvaluateInput(adapter.courseId,adapter.mode, "", -1, 0);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} 
        	NBSEventTraceEngine.onClickEventExit();
        }
    	
    }
