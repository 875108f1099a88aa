/*
 * Shows a paged list of courses with a cover, title, time and view count, and opens the course
 * detail screen on tap. appendCourses feeds the list and refreshes it. getView binds each row
 * through a ViewHolder and attaches a ClassifyClickListener that calls back into onItemClick.
 * onItemClick records the click in the CacheStore before starting the activity.
 */
package evtenia.net.mobile.chinamobile.activity.learn.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.database.CacheStore;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;

public class CourseClassifyAdapter extends ActivityListAdapter {
	/**
	 * The click log is created once in the constructor from the base class context and is used
	 * only by onItemClick.
	 */
	private CacheStore courseLogger;

	public CourseClassifyAdapter(Activity activity) {
		super(activity);
		if (courseLogger == null) {
			courseLogger = new CacheStore(context);
		}
	}

	/**
	 * Setting this to false before the next appendCourses makes that call replace the list instead
	 * of extending it; the call then sets it back to true.
	 */
	public boolean firstPage = true;
	private ArrayList<Course> courses;

	/**
	 * Example: with 10 courses held, firstPage set to false and 5 appended, the list holds those
	 * 5; a further append of 5 gives 10.
	 */
	public void appendCourses(ArrayList<Course> list) {
		if (courses == null) {
			courses = new ArrayList<Course>();
		}
		if (!firstPage) {
			courses.clear();
			firstPage = true;
		}
		courses.addAll(list);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return courses == null ? 0 : courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		public Course course;
		@ViewInject(R.id.title_tv)
		public TextView titleView;

		@ViewInject(R.id.time_tv)
		public TextView timeView;

		@ViewInject(R.id.eye_tv)
		public TextView eyeCountView;

		@ViewInject(R.id.courseClassifying_iv)
		public ImageView coverView;

		private ColorStateList titleColors;
		private ColorStateList eyeCountColors;

		public ViewHolder(Course course) {
			this.course = course;
		}

		public void bindView() {
			// The layout's default colors are captured once, on the first bind, so a recycled row
			// that was highlighted can be returned to them.
			if (titleColors == null) {
				titleColors = titleView.getTextColors();
				eyeCountColors = eyeCountView.getTextColors();
			}
			if (course.getHighlightFlag().equals("1")) {
				titleView.setTextColor(context.getResources().getColor(
						R.color.main_tab_textcolor));
				eyeCountView.setTextColor(context.getResources().getColor(
						R.color.main_tab_textcolor));
			} else {
				titleView.setTextColor(titleColors);
				eyeCountView.setTextColor(eyeCountColors);
			}
			titleView.setText(course.getTitle());
			timeView.setText(course.getTime());
			// Throws NumberFormatException if the count text is not an integer; 12345 is shown as
			// formatOneDecimal(1.2345) followed by 万 (ten thousand).
			int eyeCount = Integer.parseInt(course.getEyeCount());
			if (eyeCount >= 10000) {
				eyeCountView
						.setText(CommonUtils
								.formatOneDecimal((double) eyeCount / 10000d)
								+ "万");

			} else {
				eyeCountView.setText(course.getEyeCount() + "");
			}
			bitmapUtils.display(coverView,
					course.getCoverUrl());
		}

		public void setCourse(Course course) {
			this.course = course;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Course course = courses.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.learn_courseclassifying_item, null);
			final ViewHolder holder = new ViewHolder(course);
			// Injection must run before bindView, since it fills the annotated view fields that
			// bindView writes to.
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
			holder.bindView();
		} else {
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.setCourse(course);
			holder.bindView();
		}
		// A new listener is set on every bind so a recycled row always reports its current
		// position.
		convertView.setOnClickListener(new ClassifyClickListener(this, position));
		return convertView;
	}

	@Override
	public void onItemClick(int position) {
		final Course course = courses.get(position);
		// The click is logged under category "C" before the detail screen is started with request
		// code 1.
		courseLogger.saveClick(course.getId(), "C", course.getType(), 1);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("currentCourse", course);
		bundle.putInt("type", 0);
		bundle.putBoolean("newStyle", true);
		intent.putExtras(bundle);
		intent.setClass(context, CourseDetailActivity.class);
		activity.startActivityForResult(intent, 1);
	}
	
	public ArrayList<Course> getCourses() {
		return courses;
	}
}
