/*
 * Handles the back button of TrainClassDetailActivity. When the activity's backToMain flag is set
 * it starts MainActivity with the activity's version as the "ver" extra; otherwise it finishes the
 * activity.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.MainActivity;

 class BackClickListener implements View.OnClickListener {
	 final TrainClassDetailActivity activity;

	    BackClickListener(TrainClassDetailActivity activity) {
	        this.activity = activity;
	    }
	    
		@Override
		public void onClick(View v) {
			// The enter and exit trace calls bracket the whole click, so NBSEventTraceEngine
			// records it on either branch.
			NBSEventTraceEngine.onClickEventEnter(v, this);
			if(activity.backToMain){
		    	Intent intent= new Intent(activity,MainActivity.class);
	        	intent.putExtra("ver", activity.version);
	        	activity.startActivity(intent);
		    }else{
		    	activity.finish();
		    }
			NBSEventTraceEngine.onClickEventExit();
		}
	}
