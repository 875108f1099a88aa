/*
 * Shows ResourceItem names in information_listview_sort_item rows. It keeps its own items list and
 * overrides getCount, getItem and getView, so rows come from that list rather than from
 * ArrayAdapter's own storage.
 */
package evtenia.net.mobile.chinamobile.activity.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.course.ResourceItem;

public class SortAdapter extends ArrayAdapter {

	private List<ResourceItem> items;
	private LayoutInflater inflater;

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public SortAdapter(Context context) {
		super(context, 0);
		items = new ArrayList<ResourceItem>();
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Each call appends to the items already held. A null list throws NullPointerException from
	 * addAll.
	 */
	public void setItems(List<ResourceItem> newItems) {
		items.addAll(newItems);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (items != null ? items.size() : 0);
	}

	public ResourceItem getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The name TextView is looked up once per inflated row and kept in the view's tag for
		// reuse.
		SortViewHolder holder = null;
		if (convertView == null) {
			holder = new SortViewHolder();
			convertView = this.inflater.inflate(
					R.layout.information_listview_sort_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.infor_sortname_text);
			convertView.setTag(holder);
		} else {
			holder = (SortViewHolder) convertView.getTag();
		}
		ResourceItem item = items.get(position);

		holder.nameView.setText(item.getName());

		return convertView;
	}

	public final class SortViewHolder {
		public TextView nameView;
	}

}
