/*
 * Adapter for an expandable list of course groups: each group row shows its title and an expand or
 * collapse arrow, and each child row shows a course's image, title, view count and time. Course
 * images load through one lazily made BitmapUtils that caches under external storage with two
 * loader threads. setGroups replaces the whole group list and redraws. Tapping a child opens the
 * course detail screen through a listener set on the row itself, and the header callbacks from
 * PullableExpandableListView are answered with fixed zeros or no-ops.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.lidroid.xutils.BitmapUtils;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.timetable.CourseGroup;
import evtenia.net.mobile.chinamobile.view.pullableview.PullableExpandableListView;

public class CourseExpandableAdapter extends BaseExpandableListAdapter implements PullableExpandableListView.GroupCallback {
    /**
     * Read by CourseClickListener, which starts the detail activity with it.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list, so both counts are zero before setGroups.
     */
    private ArrayList<CourseGroup> groups = new ArrayList<CourseGroup>();
    private BitmapUtils bitmapUtils;

    public CourseExpandableAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The field is always null at this point, so the getter builds the loader here.
        if (bitmapUtils == null) {
            bitmapUtils = this.getBitmapUtils();
        }
    }

    public BitmapUtils getBitmapUtils() {
        if (bitmapUtils == null) {
            // The cache directory is a fixed folder under external storage; the pool size of 2
            // caps parallel image loads, and the default drawable shows until each image arrives.
            bitmapUtils = new BitmapUtils(this.context, Environment.getExternalStorageDirectory() + "/ExampleApp/cache/");
            bitmapUtils.configThreadPoolSize(2).configDefaultLoadingImage(R.drawable.my_course_default);
        }
        return bitmapUtils;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getCourses().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        CourseChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.fragment_listview_item_layout, null);
            holder = new CourseChildViewHolder();
            holder.image = (ImageView) convertView
                    .findViewById(R.id.new_course_image);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.new_course_title);
            holder.eyeCountView = (TextView) convertView
                    .findViewById(R.id.new_course_eye_count);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.new_course_time);
            convertView.setTag(holder);
        } else {
            holder = (CourseChildViewHolder) convertView.getTag();
        }

        final Course actualCourse = (Course) groups.get(groupPosition).getCourses()
                .get(childPosition);
        bitmapUtils.display(holder.image, actualCourse.getImageUrl());
        holder.titleView.setText(actualCourse.getTitle());
        holder.eyeCountView.setText(actualCourse.getViewCount());
        holder.timeView.setText(actualCourse.getTime());

        // A new listener is set on every binding, so a recycled row opens the course it now shows,
        // not the one it showed before.
        convertView.setOnClickListener(new CourseClickListener(this, actualCourse));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;

        // A null course list and an empty one both give zero children.
        if (groups.get(groupPosition).getCourses() != null && groups.get(groupPosition).getCourses().size() > 0) {
            count = groups.get(groupPosition).getCourses().size();
        }

        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        CourseGroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.fragment_new_course_group_item, null);
            holder = new CourseGroupViewHolder();
            holder.image = (ImageView) convertView
                    .findViewById(R.id.new_course_group_image);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.new_course_group_title);
            convertView.setTag(holder);
        } else {
            holder = (CourseGroupViewHolder) convertView.getTag();
        }
        String title = groups.get(groupPosition).getTitle();
        holder.titleView.setText(title);
        // Group views are recycled across groups, so the arrow is set on both branches.
        if (isExpanded) {
            holder.image
                    .setImageResource(R.drawable.allcourse_sort_collapse);
        } else {
            holder.image.setImageResource(R.drawable.allcourse_sort_expand);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable for the list's own click handling; taps reach the
        // CourseClickListener set on the row view.
        return false;
    }

    /**
     * Group holder kept in the row tag: the arrow image and the title.
     */
    class CourseGroupViewHolder {
        private ImageView image;
        private TextView titleView;
    }

    class CourseChildViewHolder {
        private ImageView image;
        private TextView titleView;
        private TextView eyeCountView;
        private TextView timeView;
    }

    /**
     * Replaces the list by reference and redraws; the previous list is dropped.
     */
    public void setGroups(ArrayList<CourseGroup> groups) {
        this.groups = groups;
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupState(int position) {
        return 0;
    }

    @Override
    public int getHeaderState(int groupPos, int childPos) {
        return 0;
    }

    @Override
    public void configureHeader(View view, int groupPos, int childPos, int alpha) {

    }

    @Override
    public void setGroupState(int groupPosition, int showLevel) {

    }
}
