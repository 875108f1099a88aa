/*
 * Group-click listener that returns false for every click, so the expandable list keeps its
 * default expand and collapse behaviour.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.view.View;
import android.widget.ExpandableListView;

class NewSpecialAreaGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final NewSpecailAreaActivity activity;

    NewSpecialAreaGroupClickListener(NewSpecailAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }
}
