/*
 * Supplies rows for the class management list. Each row inflates class_manage_adapter_layout, and
 * the sign, business and sign-in layouts are cached in a ViewHolder stored in the row's tag. The
 * row count is fixed, and no item objects are exposed.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classmanager.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import evtenia.net.mobile.chinamobile.R;

public class ClassManageAdapter extends BaseAdapter {

    private Activity activity;

    private LayoutInflater inflater;

    public ClassManageAdapter(Activity activity) {
        this.activity = activity;
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(activity);
        }
    }

    @Override
    public int getCount() {
        // A fixed count of 20, so the list always has 20 rows whatever the data.
        return 20;
    }

    @Override
    public Object getItem(int position) {
        // Every position maps to null, so callers of getItem get no model object.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Without a recycled view, a row is inflated and its three layouts are looked up once.
        // Recycled rows reuse the holder from the tag and are returned without any per-position
        // changes.
        if (null == convertView) {

            convertView = inflater.inflate(R.layout.class_manage_adapter_layout, null);
            holder = new ViewHolder();
            holder.signLayout = (LinearLayout) convertView.findViewById(R.id.class_sign_layout);
            holder.businessLayout = (LinearLayout) convertView.findViewById(R.id.class_buss_layout);
            holder.signInLayout = (LinearLayout) convertView.findViewById(R.id.class_qiandao_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    public class ViewHolder {
        private LinearLayout signLayout;
        private LinearLayout businessLayout;
        private LinearLayout signInLayout;
    }
}
