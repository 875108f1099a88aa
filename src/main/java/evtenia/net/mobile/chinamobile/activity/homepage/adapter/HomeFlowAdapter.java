/*
 * Shows a growing list of strings, one inflated home_flow_item_layout row per string with the text
 * in home_flow_txt. appendItems adds to the end and tells the attached list view to redraw.
 */
package evtenia.net.mobile.chinamobile.activity.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;

public class HomeFlowAdapter extends BaseAdapter {
    /**
     * Starts empty and only grows, because nothing in this class removes items.
     */
    private List<String> items = new ArrayList<String>();

    private final Context context;

    public HomeFlowAdapter(Context mContext) {
        this.context = mContext;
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

            // A new row is inflated on every call and convertView is ignored, so rows are never
            // reused.
            LayoutInflater flater = LayoutInflater.from(context);
            View view = flater.inflate(R.layout.home_flow_item_layout, null);
            TextView txt = (TextView)view.findViewById(R.id.home_flow_txt);
            txt.setText( items.get(position));
            return view;
    }
    
    public void appendItems(List<String> newItems) {
        // A null list throws from addAll. An empty list still triggers a redraw.
        items.addAll(newItems);
        super.notifyDataSetChanged();
    }
}
