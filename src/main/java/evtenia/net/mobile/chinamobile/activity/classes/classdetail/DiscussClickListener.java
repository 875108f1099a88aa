/*
 * Opens DiscussActivity from the class detail screen. It passes the static
 * TrainClassDetailActivity.trainClassId as "trainid" and the name of the activity's exam as
 * "trainTitle".
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.learn.discuss.DiscussActivity;

 class DiscussClickListener implements View.OnClickListener {
	 final TrainClassDetailActivity activity;

	    DiscussClickListener(TrainClassDetailActivity activity) {
	        this.activity = activity;
	    }
	    
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			Intent intent = new Intent();
			intent.putExtra("trainid", TrainClassDetailActivity.trainClassId);
			// activity.exam must already be set when the button is pressed, because getName is
			// called on it directly.
			intent.putExtra("trainTitle", activity.exam.getName());
            intent.setClass(activity, DiscussActivity.class);
            activity.startActivity(intent);
            NBSEventTraceEngine.onClickEventExit();
		}
	}
