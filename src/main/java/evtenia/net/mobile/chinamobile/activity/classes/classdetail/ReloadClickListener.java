/*
 * Retry action of the notice list's load-more footer. It shows the loading view, hides the footer
 * error view and reloads from page 1.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

 class ReloadClickListener implements View.OnClickListener {
	 final TrainClassInfoFragment fragment;

	    ReloadClickListener(TrainClassInfoFragment fragment) {
	        this.fragment = fragment;
	    }
	    
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			fragment.loadingView.setVisibility(View.VISIBLE);
			fragment.errorView.setVisibility(View.INVISIBLE);
			fragment.pageNumber = 1;
			// Both branches end in loadData, which does not use its title argument and issues
			// requests only when fragment.resumed is false.
			if (TextUtils.isEmpty(fragment.pageTitle)) {
				fragment.loadData("");
			} else {
				fragment.loadData(fragment.pageTitle);
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}
