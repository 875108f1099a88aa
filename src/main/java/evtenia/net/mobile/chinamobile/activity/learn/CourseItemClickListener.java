/*
 * Opens LearnClassifyingActivity for a tapped category row of the course tree, passing the row's
 * title and id as extras along with an empty sort list. The NBSEventTraceEngine enter and exit
 * calls bracket the handler for click tracing.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.model.course.ResourceItem;
import evtenia.net.mobile.chinamobile.model.tree.TreeElementBean;

class CourseItemClickListener implements AdapterView.OnItemClickListener {

	final LearnClassifyingFragment fragment;

	CourseItemClickListener(LearnClassifyingFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// The cast relies on the list's adapter holding the TreeElementBean rows that the fragment
		// builds, so another adapter type here would throw ClassCastException.
		TreeElementBean element = (TreeElementBean) parent.getItemAtPosition(position);
		element.isExpanded();
		String title = element.getTitle();
		String classfyingId = element.getId();
		Intent intent = new Intent(this.fragment.context, LearnClassifyingActivity.class);
		intent.putExtra("classfyingTitle", title);
		intent.putExtra("classfyingId", classfyingId);
		// no sorts handed on: the screen loads its own, as from the home page
		intent.putExtra("sortsList", new ArrayList<ResourceItem>());
		this.fragment.startActivity(intent);
		NBSEventTraceEngine.onItemClickExit();
	}

}
