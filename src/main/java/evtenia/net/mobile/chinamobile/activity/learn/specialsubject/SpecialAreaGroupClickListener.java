/*
 * Always returns false, so every group, position 0 included, keeps the list's default expand and
 * collapse behaviour.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.view.View;
import android.widget.ExpandableListView;

class SpecialAreaGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final SpecialAreaDetailActivity activity;

	SpecialAreaGroupClickListener(SpecialAreaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
			long id) {
		return false;
	}
}
