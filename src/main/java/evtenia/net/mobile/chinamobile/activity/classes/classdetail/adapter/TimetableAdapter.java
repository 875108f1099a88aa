/*
 * Adapter for timetable entries: each row shows the date split at its first hyphen into a year
 * field and the rest, then the time, title, teacher, way, department and job, plus an attachment
 * label. The label turns green and clickable, with an AttachmentClickListener carrying the entry's
 * URL and name, when the entry has an attachment URL, and grey and unclickable when it has none.
 * setItems replaces the list by reference and redraws.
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
import evtenia.net.mobile.chinamobile.model.timetable.TimetableEntry;

public class TimetableAdapter extends BaseAdapter {
    /**
     * Starts empty, so the list shows no rows before setItems.
     */
    private List<TimetableEntry> items = new ArrayList<TimetableEntry>();
    private LayoutInflater inflater;

    /**
     * Package-private; AttachmentClickListener uses it to start activities and casts it to
     * Activity when it opens a cached file.
     */
    Context context;

    public TimetableAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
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

        final TimetableEntry entry = items.get(position);
        TimetableViewHolder holder;
        // A row is inflated only when there is no recycled view; the holder then keeps all nine
        // text views in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.listview_new_timetable_layout, null);
            holder = new TimetableViewHolder();
            holder.yearView = (TextView) convertView
                    .findViewById(R.id.new_table_year);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.new_table_data);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.new_table_time);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.new_table_title);
            holder.teacherView = (TextView) convertView
                    .findViewById(R.id.new_table_teacher_txt);
            holder.wayView = (TextView) convertView
                    .findViewById(R.id.new_table_way_txt);
            holder.departView = (TextView) convertView
                    .findViewById(R.id.new_table_depart_txt);
            holder.jobView = (TextView) convertView
                    .findViewById(R.id.new_table_job);
            holder.attachmentView = (TextView) convertView
                    .findViewById(R.id.new_table_attachment);
            convertView.setTag(holder);
        } else {
            holder = (TimetableViewHolder) convertView.getTag();
        }

        String date = entry.getDate();
        // Null and empty dates both blank the two fields, so a recycled row does not keep the
        // previous entry's date.
        if (date != null && !"".equals(date)) {
            // The split is at the first hyphen: "ab-cd-ef" gives "ab" for the year field and
            // "cd-ef" for the date field.
            String year = date.substring(0, date.indexOf("-"));
            String data = date.substring(date.indexOf("-") + 1);
            holder.yearView.setText(year);
            holder.dateView.setText(data);
        } else {
            holder.yearView.setText("");
            holder.dateView.setText("");
        }

        holder.timeView.setText(entry.getTime());
        holder.titleView.setText(entry.getTitle());
        holder.teacherView.setText(entry.getTeacher());
        holder.wayView.setText(entry.getWay());
        holder.departView.setText(entry.getDepartment());
        holder.jobView.setText(entry.getJob());

        String attachUrl = entry.getAttachmentUrl();
        final String attachName = entry.getAttachmentName();
        // A null URL and an empty one both count as no attachment.
        if (attachUrl == null || attachUrl.equals("")) {
            holder.attachmentView.setTextColor(context.getResources().getColor(
                    R.color.attach_type_grey));
            holder.attachmentView
                    .setBackgroundResource(R.drawable.attach_textview_type_no);
            // A listener from an earlier binding stays on a recycled label, but turning clickable
            // off keeps it from handling taps.
            holder.attachmentView.setClickable(false);
        } else {
            holder.attachmentView.setTextColor(context.getResources().getColor(
                    R.color.main_color_green));
            holder.attachmentView
                    .setBackgroundResource(R.drawable.attach_textview_type);
            holder.attachmentView.setClickable(true);

            // A fresh listener per binding carries this entry's URL and name, replacing any
            // listener from the row's previous entry.
            holder.attachmentView.setOnClickListener(new AttachmentClickListener(this, attachUrl, attachName));
        }

        return convertView;
    }

    class TimetableViewHolder {
        private TextView yearView;
        private TextView dateView;
        private TextView timeView;
        private TextView titleView;
        private TextView teacherView;
        private TextView wayView;
        private TextView departView;
        private TextView jobView;
        private TextView attachmentView;
    }

    /**
     * The list is kept by reference, not copied, and then the list redraws.
     */
    public void setItems(List<TimetableEntry> items) {
        this.items = items;
        super.notifyDataSetChanged();
    }
}
