/*
 * Adapter for the child cells of one resource group grid. Each cell shows one ResourceItem's
 * title, and cell views are reused through a holder stored as the view tag.
 */
package evtenia.net.mobile.chinamobile.activity.resource.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.course.ResourceItem;

public class ChildGridAdapter extends BaseAdapter {
    private Activity activity;
    private List<ResourceItem> items;
    private Context context;

    public ChildGridAdapter(Activity activity, Context context, List<ResourceItem> items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The count is exactly the size of the backing list, so padding items that the group
        // adapter adds to that list are shown as cells too.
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
        ResourceItem item = items.get(position);
        ChildViewHolder holder;
        // A recycled view already carries its holder in its tag, so inflation and view lookup
        // happen only for new views.
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.resource_child_item_layout, null);
            holder.label = (TextView) convertView.findViewById(R.id.childTextView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The title is set on every bind, because a recycled view still shows the previous item's
        // text.
        holder.label.setText(item.getTitle());
        return convertView;
    }

    class ChildViewHolder {
        TextView label;
    }

}
