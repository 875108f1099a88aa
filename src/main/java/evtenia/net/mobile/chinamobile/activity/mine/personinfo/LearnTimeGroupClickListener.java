/*
 * Consumes group clicks on the learning time list for position 0 and for groups without chapters,
 * which blocks the default expand or collapse.
 */
package evtenia.net.mobile.chinamobile.activity.mine.personinfo;

import android.view.View;
import android.widget.ExpandableListView;

// 确保展开的结点下面存在有结点
class LearnTimeGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final LearnTimeActivity activity;

	LearnTimeGroupClickListener(LearnTimeActivity activity) {
		this.activity = activity;
	}

	// 组被点击
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// List positions run one ahead of learnTimeGroups, so position 3 checks entry 2.
		return groupPosition == 0 ? true : activity.learnTimeGroups
				.get(groupPosition - 1).getChapters().size() == 0;
	}
}
