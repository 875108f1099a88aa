/*
 * Switches LearnClassifyingActivity to the category of a tapped parent tab and reloads its course
 * list. Each tab carries its ResourceItem as its view tag; the listener resets paging, styles
 * every tab as unselected, highlights the tapped one and sends the request with an empty keyword.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.course.ResourceItem;

class TabClickListener implements View.OnClickListener {

	final LearnClassifyingActivity activity;

	TabClickListener(LearnClassifyingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// A view without a tag carries no category, so the click does nothing beyond tracing.
		if (v.getTag() != null) {
			TextView tab = (TextView) v;
			ResourceItem element = (ResourceItem) v.getTag();
			this.activity.classifyIdValue = (int) element.getId();
			this.activity.listAdapter.firstPage = false;
			this.activity.currentPage = 1;
			this.activity.showWaitDialog(R.string.course_loading_waits);
			this.activity.currentTitle = element.getTitle();
			for (TextView tabItem : this.activity.parentTabs) {
				tabItem.setBackgroundResource(R.drawable.button_tab_bgd);
				tabItem.setTextColor(this.activity.getResources().getColor(
						R.color.main_tab_textcolor));
			}
			tab.setBackgroundResource(R.drawable.button_tab_bgf);
			tab.setTextColor(this.activity.getResources().getColor(
					R.color.main_color_green));
			this.activity.sendRequest("");
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
