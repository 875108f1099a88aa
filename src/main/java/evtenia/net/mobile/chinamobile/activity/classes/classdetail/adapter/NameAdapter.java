/*
 * Backs a list with the names of ClassItem objects, one TextView row per item. Rows are inflated
 * from listview_item once and then recycled through a ViewHolder kept in the view tag. setItems
 * replaces the contents and notifies the list.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.signup.ClassItem;

/**
 * 名称列表适配器
 *
 */
public class NameAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter: setItems copies into this list rather than keeping the caller's list,
     * so later changes to that list do not reach the adapter.
     */
    private ArrayList<ClassItem> items;

    public NameAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<ClassItem>();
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
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder is stored as the tag; otherwise the holder cached in the tag skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(items.get(position).getName());
        return convertView;
    }


    public class ViewHolder {
        TextView nameView;
    }

    /**
     * A null argument leaves the current items unchanged but still triggers notifyDataSetChanged.
     */
    public void setItems(List<ClassItem> newItems) {
        if (newItems != null) {
            items.clear();
            items.addAll(newItems);
        }
        this.notifyDataSetChanged();
    }
}
