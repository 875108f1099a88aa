/*
 * Opens InforSortActivity for the tapped category, passing its sort id as a long and its name as
 * extras.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.model.course.ResourceItem;

class SortItemClickListener implements AdapterView.OnItemClickListener {
    final InforSortFragment fragment;

    SortItemClickListener(InforSortFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        ResourceItem currentSort = (ResourceItem) parent.getItemAtPosition(position);
        Intent intent = new Intent(this.fragment.context, InforSortActivity.class);
        // The sort id is stored as a string and must parse as a long, or Long.parseLong throws
        // NumberFormatException and no activity starts.
        intent.putExtra("sortId", Long.parseLong(currentSort.getSortId()));
        intent.putExtra("name", currentSort.getName());
        this.fragment.startActivity(intent);
        NBSEventTraceEngine.onItemClickExit();
    }
}
