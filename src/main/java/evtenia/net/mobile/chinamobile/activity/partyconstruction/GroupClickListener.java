/*
 * Stops group 0, the header, from collapsing: returning true consumes the click so the list does
 * not toggle it, while false lets any other group expand or collapse as usual.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 课程列表Group展开或折叠
 */
class GroupClickListener implements android.widget.ExpandableListView.OnGroupClickListener {
    final PartySpecialAreaDetailActivity activity;

    GroupClickListener(PartySpecialAreaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // the header group can not be collapsed
        if (groupPosition == 0) {
            return true;
        }
        return false;
    }
}
