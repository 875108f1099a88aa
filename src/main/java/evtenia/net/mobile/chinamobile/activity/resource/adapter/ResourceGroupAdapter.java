/*
 * Adapter for the resource page's list of groups. Each row shows a group title above an embedded
 * grid of that group's children. Before the grid is bound, the group's child list is padded with
 * blank ResourceItems up to a multiple of three. Title taps go to GroupChildClickListener and cell
 * taps go to ResourceItemClickListener, and both receive the same groups list that this adapter
 * holds.
 */
package evtenia.net.mobile.chinamobile.activity.resource.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.OnDataViewClickListener;
import evtenia.net.mobile.chinamobile.activity.resource.listener.ResourceItemClickListener;
import evtenia.net.mobile.chinamobile.model.course.ResourceItem;
import evtenia.net.mobile.chinamobile.view.CustomListGridView;

public class ResourceGroupAdapter extends BaseAdapter implements OnDataViewClickListener {
    Context context;
    Activity activity;
    private ChildGridAdapter childAdapter;
    ArrayList<ResourceItem> groups;
    /**
     * When this flag is set, getCount reports one more row than there are groups.
     */
    public boolean hasMore = false;
    private boolean autoLoad = true;

    public ResourceGroupAdapter(Activity activity, Context context, ArrayList<ResourceItem> arrayList) {
        this.activity = activity;
        this.context = context;
        this.groups = arrayList;
    }

    @Override
    public int getCount() {
        if (hasMore) {
            return groups.size() + 1;
        }
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Row clicks are not handled here; taps are taken by the title view and by the grid cells
     * instead.
     */
    @Override
    public void onItemClick(int position) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildGroupView(position, convertView);
    }

    private View buildGroupView(final int position, View convertView) {
        final ResourceItem item = groups.get(position);
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.resource_group_layout, null);
            holder.title = (TextView) convertView.findViewById(R.id.groupTextView);
            holder.gridView = (CustomListGridView) convertView.findViewById(R.id.resourceChildGridView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.title.setText(groups.get(position).getTitle());
        // A new listener is attached on each bind, so a recycled row always points at its current
        // group.
        holder.title.setOnClickListener(new GroupChildClickListener(this, item));
        // 设置gridview的adapter和点击的item
        int count = groups.get(position).getChildren().size();

        // Padding example: 7 children give 7 % 3 = 1, so 3 - 1 = 2 blank items are added and the
        // grid holds 9 cells. The items go into the group's own list, so later binds find a
        // multiple of three and add nothing, and an empty group (0 % 3 = 0) gets no padding.
        if (count % 3 == 0) {
            childAdapter = new ChildGridAdapter(activity, context, groups.get(position).getChildren());
        } else {
            // 假如不为3的倍数，则添加是上去，保证每行的item数量为3的倍数
            for (int i = 0; i < (3 - count % 3); i++) {
                ResourceItem paddingItem = new ResourceItem();
                // The empty type marks the cell as padding.
                paddingItem.setType("");
                groups.get(position).getChildren().add(paddingItem);
            }
            childAdapter = new ChildGridAdapter(activity, context, groups.get(position).getChildren());
        }
        // childAdapter is shared by all rows and replaced on every bind, so afterwards it refers
        // to the grid bound last.
        holder.gridView.setAdapter(childAdapter);
        // The cell listener receives the same padded child list that the grid shows, so cell
        // positions match list indexes.
        holder.gridView.setOnItemClickListener(new ResourceItemClickListener(activity, groups.get(position).getChildren(), item.getTitle(), groups));
        childAdapter.notifyDataSetChanged();
        return convertView;
    }

    class GroupViewHolder {
        TextView title;
        CustomListGridView gridView;
    }
}
