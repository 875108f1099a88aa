/*
 * Group-click listener for the course list. It returns false for every click, so the expandable
 * list carries out its default expand or collapse.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.view.View;
import android.widget.ExpandableListView;

class NewCourseGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final NewCourseFragment fragment;

    NewCourseGroupClickListener(NewCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }
}
