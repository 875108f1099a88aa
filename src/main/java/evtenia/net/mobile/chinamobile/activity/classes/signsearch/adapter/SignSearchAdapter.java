/*
 * Fills a list with sign records behind one fixed header row. Position 0 is a header whose edit
 * label shows and whose checkbox is hidden. Each later position p shows record p-1 with its row
 * number, name, phone and sign status. getCount, getItem and getView all apply the same one-row
 * offset, so the list always has one more row than there are records. setItems swaps the backing
 * list and asks the list to redraw.
 */
package evtenia.net.mobile.chinamobile.activity.classes.signsearch.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.sign.SignRecord;

public class SignSearchAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount returns 1 and only the header shows until setItems is called.
     */
    private List<SignRecord> items = new ArrayList<SignRecord>();

    public SignSearchAdapter(Activity activity) {
        this.activity = activity;
        if (inflater == null) {
            inflater = LayoutInflater.from(this.activity);
        }
    }

    @Override
    public int getCount() {
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The header has no record, so it returns null. Any other position maps one back: position
        // 3 returns items.get(2).
        return position == 0 ? null : items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Both type numbers stay below the 4 that getViewTypeCount reports, as the list requires.
        // Keeping the types distinct stops a recycled header view from being handed to a record
        // row, whose tag must hold a ViewHolder.
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        SignRecord signRecord;
        if (position == 0) {
            // The header ignores convertView and is inflated fresh on every call, with no holder
            // set as its tag.
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.sign_search_adapter_item, null);
            TextView tabEditTxt = (TextView) convertView.findViewById(R.id.tab_edit_txt);
            CheckBox tabEditCb = (CheckBox) convertView.findViewById(R.id.tab_edit_cb);
            tabEditTxt.setVisibility(View.VISIBLE);
            tabEditCb.setVisibility(View.GONE);
        } else {
            signRecord = items.get(position - 1);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.sign_search_adapter_item, null);
                viewHolder = new ViewHolder();
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tab_name_txt);
                viewHolder.numberView = (TextView) convertView.findViewById(R.id.tab_number_txt);
                viewHolder.telView = (TextView) convertView.findViewById(R.id.tab_tel_txt);
                viewHolder.statusView = (TextView) convertView.findViewById(R.id.tab_sign_status_txt);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.tab_edit_cb);
                viewHolder.editView = (TextView) convertView.findViewById(R.id.tab_edit_txt);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Shows a one-based row number, which equals the position because the header takes
            // position 0: the first record displays 1.
            viewHolder.numberView.setText(position + "");
            viewHolder.nameView.setText(signRecord.getName());
            viewHolder.statusView.setText(signRecord.getSignStatus());
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.editView.setVisibility(View.GONE);
            viewHolder.telView.setText(signRecord.getTel());
        }
        return convertView;
    }

    public void setItems(List<SignRecord> items) {
        // Stores the caller's list reference itself, so later changes to that list appear on the
        // next redraw. The argument must not be null, since getCount calls size on it.
        this.items = items;
        super.notifyDataSetChanged();
    }

    /**
     * Keeps a record row's child views on the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private class ViewHolder {
        private TextView numberView;
        private TextView nameView;
        private TextView telView;
        private TextView statusView;
        private TextView editView;
        private CheckBox checkBox;
    }
}
