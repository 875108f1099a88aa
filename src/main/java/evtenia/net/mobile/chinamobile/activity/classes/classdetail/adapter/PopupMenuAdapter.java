/*
 * Adapter for the timetable popup menu, one row per menu item showing its title. A row is drawn
 * highlighted, green text on white, when the item's selectedPosition equals the row's own
 * position, and plain, white text on green, otherwise. setItems swaps the list by reference and
 * redraws.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.list.MenuItem;

public class PopupMenuAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The initial empty list is always replaced by the constructor's argument.
     */
    private List<MenuItem> items = new ArrayList<MenuItem>();

    public PopupMenuAdapter(Context context, List<MenuItem> items) {
        this.context = context;
        this.items = items;
        // inflater is always null in the constructor, so this check always passes.
        if (inflater == null) {
            this.inflater = LayoutInflater.from(context);
        }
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        PopupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.fragment_new_timetable_popupwindow_item, null);
            holder = new PopupViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.new_popup_txt);
            holder.backgroundView = (LinearLayout)convertView.findViewById(R.id.new_popup_bg);
            convertView.setTag(holder);
        } else {
            holder = (PopupViewHolder) convertView.getTag();
        }
        holder.titleView.setText(items.get(position).getTitle());
        // For example, an item at position 2 is highlighted only if its selectedPosition is 2, and
        // -1 never matches.
        if(items.get(position).getSelectedPosition() == position){
            // Both branches set the text colour and the background, since a recycled row may carry
            // the other style.
            holder.titleView.setTextColor(context.getResources().getColor(
                    R.color.main_color_green));
            holder.backgroundView.setBackgroundResource(R.color.white);
        }else{
            holder.titleView.setTextColor(context.getResources().getColor(
                    R.color.white));
            holder.backgroundView.setBackgroundResource(R.color.main_color_green);
        }
        return convertView;
    }

    /**
     * Holder in each row's tag with the title and the background layout found at inflation.
     */
    private class PopupViewHolder {
        private TextView titleView;
        private LinearLayout backgroundView;
    }

    public void setItems(List<MenuItem> items){
        this.items = items;
        this.notifyDataSetChanged();
    }
}
