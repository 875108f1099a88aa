/*
 * Lists the user's courses with title, learning status and cover, choosing between two data
 * sources. appendItems fills learningList or defaultList according to useAltSource, and selectList
 * makes displayList refer to the chosen one. getView binds rows through a ViewHolder and attaches
 * a LearningClickListener. That listener calls onItemClick to open the course detail screen.
 */
package evtenia.net.mobile.chinamobile.activity.learn.adapter;

import android.app.Activity;
import android.content.Intent;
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
import evtenia.net.mobile.chinamobile.model.course.Course;

public class LearningAdapter extends ActivityListAdapter {

	private ArrayList<Course> learningList;
	private ArrayList<Course> defaultList;
	private ArrayList<Course> displayList;
	/**
	 * Setting this to false makes the next appendItems clear the target list before adding; that
	 * call resets it to true.
	 */
	public boolean firstPage = true;
	public boolean useAltSource = false;

	public LearningAdapter(Activity activity) {
		super(activity);
	}

	/**
	 * Example: with useAltSource true, learningList holding 8 and firstPage false, appending 4
	 * leaves learningList and displayList with just those 4.
	 */
	public void appendItems(ArrayList<Course> items) {
		if (displayList == null) {
			displayList = new ArrayList<Course>();
		}
		if (useAltSource) {
			if (learningList == null) {
				learningList = new ArrayList<Course>();
			}
			if (!firstPage) {
				learningList.clear();
				firstPage = true;
			}
			learningList.addAll(items);
			selectList();
		} else {
			if (defaultList == null) {
				defaultList = new ArrayList<Course>();
			}
			if (!firstPage) {
				defaultList.clear();
				firstPage = true;
			}
			defaultList.addAll(items);
			selectList();
		}
		super.notifyDataSetChanged();
	}

	public void selectList() {
		if (useAltSource) {
			displayList = learningList;
		} else {
			// Leaving the alternate source empties learningList, so switching back later starts it
			// from nothing.
			if (learningList != null)
				learningList.clear();
			displayList = defaultList;
		}
	}

	@Override
	public int getCount() {
		return displayList != null ? displayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.displayList.get(position);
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
		public TextView statusView;

		@ViewInject(R.id.status_img)
		public ImageView statusIcon;

		@ViewInject(R.id.zaixue_iv)
		public ImageView coverView;

		public ViewHolder(Course course) {
			this.course = course;
		}

		public void bindView() {

			titleView.setText(course.getTitle());
			// State "I" shows 学习中 (learning) in green with the learning icon; any other value
			// shows 已完成 (completed) in grey. A null state throws NullPointerException.
			if (course.getLearnState().equals("I")) {
				statusView.setText("学习中");
				statusView.setTextColor(activity.getResources().getColor(
						R.color.main_color_green));
				statusIcon.setBackgroundResource(R.drawable.footprints_learning);
			} else {
				statusView.setText("已完成");
				statusView.setTextColor(activity.getResources().getColor(
						R.color.photolinegrey));
				statusIcon.setBackgroundResource(R.drawable.footprints_learned);
			}

			bitmapUtils.display(coverView,
					course.getCoverUrl());
		}

		/**
		 * Rebinds at once, which the recycle branch of getView relies on.
		 */
		public void setCourse(Course course) {
			this.course = course;
			bindView();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Course course = this.displayList.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.learn_leranning_item, null);
			final ViewHolder holder = new ViewHolder(course);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
			holder.bindView();
		} else {
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.setCourse(course);
		}

		// A new listener per bind keeps a recycled row tied to its current position.
		convertView.setOnClickListener(new LearningClickListener(this, position));
		return convertView;
	}
	
	/**
	 * Sends the course with the same extras as the classification list but logs no click; the
	 * result comes back to the activity under request code 1.
	 */
	@Override
	public void onItemClick(int position) {
		final Course course = this.displayList.get(position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("currentCourse", course);
		bundle.putBoolean("newStyle", true);
		bundle.putInt("type", 0);
		intent.putExtras(bundle);
		intent.setClass(context, CourseDetailActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
