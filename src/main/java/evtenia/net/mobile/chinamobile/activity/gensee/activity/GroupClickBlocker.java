/*
 * Group-click listener for the vote popup's expandable list. Returning true marks every group
 * click as handled, so tapping a group header does not collapse or expand it.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final VotePopup votePopup;

    GroupClickBlocker(VotePopup votePopup) {
        this.votePopup = votePopup;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
