/*
 * Shows a list of strings in a dropdown row layout, with one text view per row.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;

public class SpinnerAdapter extends BaseAdapter {

	/**
	 * The adapter owns this list, and setItems copies element references into it, so later changes
	 * to the caller's list do not alter the rows.
	 */
	ArrayList<String> items = new ArrayList<String>();	
	Context context;
	LayoutInflater inflater;
	public SpinnerAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpinnerHolder holder;
		if (convertView == null) {
			holder = new SpinnerHolder();
			convertView = inflater.inflate(R.layout.spinner_dropdown_item, null);
			holder.textView = (TextView)convertView.findViewById(R.id.myspinner_dropdown_txt);
			// Storing the holder as the tag avoids repeated findViewById calls on recycled rows.
			convertView.setTag(holder);
		} else {
			holder = (SpinnerHolder) convertView.getTag();
		}

		holder.textView.setText(items.get(position));
		return convertView;
	}
	
	/**
	 * Clears, adds, then notifies, so the spinner redraws with exactly the new entries; a null
	 * argument throws at addAll.
	 */
	public void setItems(List<String> items) {	
		this.items.clear();	
		this.items.addAll(items);
		notifyDataSetChanged();		
	}
	
	public class SpinnerHolder {
		TextView textView;
	}
}
