/*
 * Two-level list adapter: groups holds one Course per header, and children holds that group's
 * child courses at the same index. Group rows show a title and an expand or collapse arrow. Child
 * rows show image, title, view count and date, and get a ChildClickListener that opens the course
 * detail. setData swaps in both lists by reference and refreshes the list. The two lists must line
 * up index for index, because child lookups index children by the group position.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.lidroid.xutils.BitmapUtils;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.course.Course;

public class CourseExpandableAdapter extends BaseExpandableListAdapter {
	private BitmapUtils bitmapUtils;
	private LayoutInflater inflater;

	private Course selectedCourse;
	Activity activity;
	private List<Course> groups = new ArrayList<Course>();
	List<List<Course>> children = new ArrayList<List<Course>>();

	public CourseExpandableAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);

		if (bitmapUtils == null) {
			bitmapUtils = ((MlsApplication) activity.getApplicationContext()).getCourseBitmapUtils();
		}
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null or empty children list gives 0 for every group; otherwise children must contain
		// an entry at groupPosition, or get throws.
		if (children != null && children.size() > 0) {
			return children.get(groupPosition).size();

		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);

	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions, so they change when data moves; hasStableIds reports false to match.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder groupViewholder;
		if (convertView == null) {
			groupViewholder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.specal_root_listview_item, null);
			groupViewholder.title = (TextView) convertView.findViewById(R.id.title_tv);
			groupViewholder.arrow = (ImageView) convertView.findViewById(R.id.expanded_imageview);

			convertView.setTag(groupViewholder);
		} else {
			groupViewholder = (GroupViewHolder) convertView.getTag();

		}
		Course groupCourse = (Course) groups.get(groupPosition);
		groupViewholder.title.setText(groupCourse.getTitle());
		// Groups without children hide the arrow; otherwise the arrow shows the collapse image
		// when expanded and the expand image when not. It is reset on every bind because views are
		// recycled.
		if (getChildrenCount(groupPosition) == 0) {
			groupViewholder.arrow.setVisibility(View.GONE);
		} else {
			groupViewholder.arrow.setVisibility(View.VISIBLE);
			if (isExpanded) {
				groupViewholder.arrow.setImageResource(R.drawable.allcourse_sort_collapse);
			} else {
				groupViewholder.arrow.setImageResource(R.drawable.allcourse_sort_expand);
			}
		}
		return convertView;

	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.chinamobile_listview_item, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.subject_iv);
			viewHolder.title = (TextView) convertView.findViewById(R.id.subjectTitle_tv);
			viewHolder.eye = (TextView) convertView.findViewById(R.id.subjectEye_tv);
			viewHolder.date = (TextView) convertView.findViewById(R.id.subjectCreateDate_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Child rows show getViewCount, whereas CourseAdapter rows show getEye.
		selectedCourse = (Course) children.get(groupPosition).get(childPosition);
		viewHolder.title.setText(selectedCourse.getTitle());
		viewHolder.eye.setText(selectedCourse.getViewCount());
		viewHolder.date.setText(selectedCourse.getCreateDate());
		bitmapUtils.display(viewHolder.icon, selectedCourse.getImageUrl());

		// The listener captures the group and child positions of this bind, so a recycled view
		// opens the course it now shows.
		convertView.setOnClickListener(new ChildClickListener(this, groupPosition, childPosition));
		return convertView;

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are reported as not selectable; clicks on them are handled by the listener set
		// in getChildView.
		return false;
	}

	public void setData(final List<Course> groups, List<List<Course>> children) {
		// Both lists are kept by reference, not copied, so the caller must not pass null here.
		this.groups = groups;
		this.children = children;
		notifyDataSetChanged();

	}

	class ViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView eye;
		public TextView date;
	}

	class GroupViewHolder {
		ImageView arrow = null;
		TextView title = null;

	}
}
