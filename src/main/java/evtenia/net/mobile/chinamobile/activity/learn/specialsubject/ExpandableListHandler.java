/*
 * Applies course data to a fragment's lists on the main thread, switching on the message code.
 * Code 0 fills the expandable adapter and expands its groups. Code 1 hides the expandable list and
 * shows the flat list with the current group's courses.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ExpandableListHandler extends Handler {
    final SpecialCourseFragment fragment;

    ExpandableListHandler(SpecialCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                fragment.expandAdapter.setData(fragment.courses, fragment.childCourses);
                // The loop bound is the list view's item count, read after setData has refreshed
                // the adapter.
                int groupCount = fragment.expandableListView.getCount();
                for (int i = 0; i < groupCount; i++)
                {
                    fragment.expandableListView.expandGroup(i);
                }
                break;
            case 1:
                fragment.expandableListView.setVisibility(View.GONE);
                fragment.listView.setVisibility(View.VISIBLE);
                fragment.listAdapter.setCourses(fragment.currentGroup);
                break;
        }
    }
}
