/*
 * Shows course notices as rows with a title and a date. The list view asks for getCount and
 * getView, which read the notices list. setNotices swaps in a new list reference and refreshes.
 * Rows are recycled through a NoticeHolder cached in each row's tag.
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
import evtenia.net.mobile.chinamobile.model.notice.NoticeItem;

/**
 * 课程通知列表adapter
 *
 */
public class NoticeAdapter extends BaseAdapter {

    /**
     * Starts empty, and setNotices replaces the reference itself, so the adapter shares the
     * caller's list instead of copying it.
     */
    private List<NoticeItem> notices = new ArrayList<NoticeItem>();
    private LayoutInflater inflater;
    private Context context = null;

    public NoticeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // setNotices may store null, so the count falls back to 0 and the list then shows no rows.
        return notices != null ? notices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports type 4. Android requires a type below getViewTypeCount (5), so all
        // rows share one recycle pool.
        return 4;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeHolder holder = null;

        if (convertView == null) {

            holder = new NoticeHolder();

            convertView = inflater.inflate(R.layout.trainclass_notice_listview_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.notice_title_tv);
            holder.dateView = (TextView) convertView.findViewById(R.id.date_tv);
            convertView.setTag(holder);
        } else {
            holder = (NoticeHolder) convertView.getTag();
        }

        // The holder was either just filled or taken from the recycled row's tag, so both
        // TextViews are bound again for this position.
        NoticeItem notice = notices.get(position);
        holder.titleView.setText(notice.getTitle());
        holder.dateView.setText(notice.getDate());


        return convertView;
    }

    public final class NoticeHolder {
        public TextView titleView;
        public TextView dateView;
    }

    public void setNotices(List<NoticeItem> notices) {
        this.notices = notices;
        this.notifyDataSetChanged();
    }

}
