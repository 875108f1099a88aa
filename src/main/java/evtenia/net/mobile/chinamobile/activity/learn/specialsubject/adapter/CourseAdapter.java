/*
 * Flat list adapter over a list of Course objects: each row shows the course image, title, eye
 * value and creation date, with images loaded through the application's shared course BitmapUtils.
 * Rows reuse their views through a ViewHolder kept in the view tag. Every bind attaches a new
 * CourseClickListener for the row's position, which opens the course detail screen. setCourses
 * swaps in a new list and refreshes the list.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.lidroid.xutils.BitmapUtils;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.course.Course;

public class CourseAdapter extends BaseAdapter {
	private BitmapUtils bitmapUtils;
	private LayoutInflater inflater;
	private Course currentCourse;
	Activity activity;

	List<Course> courses = new ArrayList<Course>();

	public CourseAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);

		if (bitmapUtils == null) {
			bitmapUtils = ((MlsApplication) activity.getApplicationContext()).getCourseBitmapUtils();
		}
	}

	@Override
	public int getCount() {
		return courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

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
		// currentCourse only holds the course bound last; the click listener reads its course from
		// courses by position instead.
		currentCourse = courses.get(position);
		viewHolder.title.setText(currentCourse.getTitle());
		viewHolder.eye.setText(currentCourse.getEye());
		viewHolder.date.setText(currentCourse.getCreateDate());
		bitmapUtils.display(viewHolder.icon, currentCourse.getImageUrl());
		// A fresh listener per bind keeps the click tied to the position shown now, even on
		// recycled views.
		convertView.setOnClickListener(new CourseClickListener(this, position));

		return convertView;
	}

	public void setCourses(List<Course> courses) {
		// The caller's list object itself is kept, not a copy, so later changes to it show up on
		// the next refresh.
		this.courses = courses;
		notifyDataSetChanged();
	}

	class ViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView eye;
		public TextView date;
	}
}
