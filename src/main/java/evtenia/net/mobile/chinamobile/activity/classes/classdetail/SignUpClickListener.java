/*
 * Click handler for SignUpActivity that hides the form and the error layout, shows the loading
 * view, and repeats the request with the activity's current requestMode.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

 class SignUpClickListener implements View.OnClickListener {
	 final SignUpActivity activity;

	    SignUpClickListener(SignUpActivity activity) {
	        this.activity = activity;
	    }
	    
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			activity.scrollView.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.errorHandLayout.setVisibility(View.GONE);
			activity.requestData(activity.requestMode);
			NBSEventTraceEngine.onClickEventExit();
		}
	}
