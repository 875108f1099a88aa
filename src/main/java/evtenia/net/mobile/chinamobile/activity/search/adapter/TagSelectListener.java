/*
 * Callback that receives the list of selected tag positions from a FlowTagLayout.
 */
package evtenia.net.mobile.chinamobile.activity.search.adapter;

import java.util.List;

import evtenia.net.mobile.chinamobile.view.FlowTagLayout;

public interface TagSelectListener {
    void onTagsSelected(FlowTagLayout parent, List<Integer> positionList);
}
