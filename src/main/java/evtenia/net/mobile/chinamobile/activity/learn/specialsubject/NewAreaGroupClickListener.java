/*
 * Returns true only for group 0, which consumes that click so the first group never expands or
 * collapses. Every other group keeps the list's default toggling.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.view.View;
import android.widget.ExpandableListView;

class NewAreaGroupClickListener implements ExpandableListView.OnGroupClickListener {
		final NewSpecailAreaDetailActivity activity;
		NewAreaGroupClickListener(NewSpecailAreaDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			return groupPosition == 0;
		}
	}
