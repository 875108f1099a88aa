/*
 * Click on the full-screen error layout. It clears the fragment's resumed flag so loadData is not
 * blocked, swaps the error layout for the loading view, and reloads both the class detail and the
 * notices.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

 class RetryClickListener implements View.OnClickListener {
	 final TrainClassInfoFragment fragment;

	    RetryClickListener(TrainClassInfoFragment fragment) {
	        this.fragment = fragment;
	    }
	    
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			fragment.resumed = false;
			fragment.loadingView.setVisibility(View.VISIBLE);
			fragment.errorLayout.setVisibility(View.GONE);
			fragment.loadData("");//获取培训班详细
			NBSEventTraceEngine.onClickEventExit();
		}
	}
