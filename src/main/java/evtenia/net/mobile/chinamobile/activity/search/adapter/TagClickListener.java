/*
 * Callback for a click on one tag view in a FlowTagLayout, given its position.
 */
package evtenia.net.mobile.chinamobile.activity.search.adapter;

import android.view.View;

import evtenia.net.mobile.chinamobile.view.FlowTagLayout;

public interface TagClickListener {
    void onTagClick(FlowTagLayout parent, View view, int position);
}
