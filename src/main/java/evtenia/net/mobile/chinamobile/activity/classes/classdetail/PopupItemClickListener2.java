/*
 * Item handler for the timetable's popup menu: it shows the chosen menu's title and entries in the
 * fragment, marks that item as selected for the popup adapter, then closes the popup and its
 * overlay layers.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.list.MenuItem;

class PopupItemClickListener2 implements AdapterView.OnItemClickListener {
	final TimetableFragment fragment;

	PopupItemClickListener2(TimetableFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		if (fragment.items != null && fragment.items.size() > 0) {
			fragment.popupTitle.setText(((MenuItem) fragment.items.get(position)).getTitle());
			// With entries, the list just shows them; with none, the adapter still gets the empty
			// list so old rows clear, and the status view is updated.
			if(((MenuItem) fragment.items.get(position)).getEntries().size() > 0){
			    fragment.clickRefreshView.setVisibility(View.GONE);
				fragment.timetableAdapter.setItems(((MenuItem) fragment.items.get(position)).getEntries());
			}else{
			    fragment.timetableAdapter.setItems(((MenuItem) fragment.items.get(position)).getEntries());
				// Both pageCount and the refresh view's tag are set to 2 here, and only on this
				// empty branch.
				fragment.pageCount = 2;
			    fragment.clickRefreshView.setTag(2);
			    fragment.clickRefreshView.setVisibility(View.GONE);
			    fragment.updateStatusView();
			}
		}

		// Every item is reset to -1 and only the chosen one stores its own index, so exactly one
		// item has selectedPosition equal to its position.
		for (int i = 0; i < fragment.items.size(); i++) {
			((MenuItem) fragment.items.get(i)).setSelectedPosition(-1);
		}
		((MenuItem) fragment.items.get(position)).setSelectedPosition(position);
		fragment.popupAdapter.setItems(fragment.items);
		fragment.popupWindow.dismiss();
		fragment.popupAnchor.setBackgroundResource(R.drawable.corner_main_color_bg);
		fragment.blackLayout.setVisibility(View.GONE);
		fragment.hideLayout.setVisibility(View.GONE);
		NBSEventTraceEngine.onItemClickExit();
	}
}
