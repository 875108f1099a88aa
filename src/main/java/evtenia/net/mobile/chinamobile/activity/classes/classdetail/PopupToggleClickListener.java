/*
 * Toggle for the timetable's popup menu, keyed on the fragment's popupShowing flag: when the popup
 * is up it clears the flag, hides the dim and cover layers, restores the anchor background and
 * dismisses it; otherwise it asks the fragment to show it.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;

class PopupToggleClickListener implements View.OnClickListener {
	final TimetableFragment fragment;

	PopupToggleClickListener(TimetableFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if(fragment.popupWindow != null && fragment.popupShowing){
			fragment.popupShowing = false;
			fragment.blackLayout.setVisibility(View.GONE);
			fragment.hideLayout.setVisibility(View.GONE);
			fragment.popupAnchor.setBackgroundResource(R.drawable.corner_main_color_bg);
			fragment.popupWindow.dismiss();
		}else{
			// With one item or none, nothing opens.
			if (fragment.items != null && fragment.items.size() > 1) {
				fragment.showPopupWindow();
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
