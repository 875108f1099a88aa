/*
 * Adapter that shows search history strings, one TextView row per entry, from a list the caller
 * supplies. The list is held by reference both by the constructor and by setItems, which also
 * triggers a refresh, so the initial empty list is replaced as soon as the object is built.
 */
package evtenia.net.mobile.chinamobile.activity.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;

public class SearchHistoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> items = new ArrayList<String>();
    private Context context;
    
    public SearchHistoryAdapter(Context context, List<String> items){
    	this.context = context;
    	this.items = items;
    	inflater = LayoutInflater.from(context);
    }
    
    private class ViewHolder{
    	TextView label;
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
	public int getItemViewType(int position) {
		// -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so the list keeps no rows of this type for
		// recycling; getView still handles a reused view.
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_search_history_item, null);
			holder = new ViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.search_history_txt);
			convertView.setTag(holder);
		}
		else 
			holder = (ViewHolder) convertView.getTag();
		
		// The text is set on every call, so reused rows stay current.
		holder.label.setText(items.get(position));
		return convertView;
	}
	
	public void setItems(List<String> items) {
		this.items = items;
		super.notifyDataSetChanged();
	}
}
