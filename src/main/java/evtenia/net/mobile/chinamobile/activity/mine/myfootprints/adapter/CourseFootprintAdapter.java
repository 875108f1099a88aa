/*
 * Binds visited courses to rows. Each row's left part shows the image, title and study status, and
 * its right part, sized to the width given at construction, is the delete target. A row tap opens
 * the course detail or toggles the course's checked flag, depending on clickOpensDetail, and
 * updateItems rebuilds the selected list and reports its size. Deleting runs through deleteItem,
 * the delete request, its callback and a collapse animation. The animation's end listener then
 * removes the course and has the fragment reload from page one, while loading keeps deletes from
 * overlapping.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfootprints.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ApiMessages;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.myfootprints.fragment.FootprintCourseFragment;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

public class CourseFootprintAdapter  extends BaseAdapter {



	private LayoutInflater inflater;
	private BitmapUtils imageLoader;

	/**
	 * When true, the next updateItems call adds its argument after the current items instead of
	 * replacing them; the callers shown here clear it first.
	 */
	public boolean appending;
	/**
	 * Set from each row's editing flag in getView, so it holds the value for the most recently
	 * bound row.
	 */
	public boolean editable;

	/**
	 * True while a delete request is pending; deleteItem ignores taps until a failure path in the
	 * delete callback clears it.
	 */
	public boolean loading;

	/**
	 * Owning fragment. The delete flow checks its loading state and shows its loading view, and
	 * the animation listener resets its paging and reloads it.
	 */
	FootprintCourseFragment listener;
	
	private int itemWidth;

	  private Activity context;


	
	/**
	 * The list shown by the adapter; it is package-private so the animation listener can remove
	 * the deleted course directly.
	 */
	List<Course> items = new ArrayList<Course>();
	
	/**
	 * Courses whose checked flag was set at the last updateItems call; only its size is passed on.
	 */
	private List<Course> selectedItems = new ArrayList<Course>();

	public CourseFootprintAdapter(Activity context, int width, FootprintCourseFragment.CourseListener countListener, FootprintCourseFragment listener) {
		this.context=context;
		this.itemWidth =width;
		this.countListener = countListener;
		this.listener = listener;

		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}
		if (imageLoader == null) {
			// The Activity's application must be an MlsApplication, since it is cast to get the
			// shared course image loader.
			imageLoader = ((MlsApplication) context.getApplication()).getCourseBitmapUtils();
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
		// Ids are plain positions, so they shift when a course before them is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Course item = items.get(position);



		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_footprint_course_layout,
					parent, false);
			initViewHolder(convertView);
		}else{
			CourseViewHolder holder = (CourseViewHolder) convertView.getTag();
			// A view marked removed was collapsed to GONE by the delete animation, so a fresh row
			// is inflated rather than reused; other recycled views keep their holder.
			if (holder.removed) {
				convertView = inflater.inflate(R.layout.adapter_footprint_course_layout,
						parent, false);
				initViewHolder(convertView);
			}
		}
		final CourseViewHolder holder = (CourseViewHolder) convertView.getTag();
		if (items.get(position).isChecked()) {
			holder.checkBox.setBackgroundResource(R.drawable.favorite_checked);
		}else {
			holder.checkBox.setBackgroundResource(R.drawable.favorite_uncheck);
		}
		// The check area is visible only for courses in editing mode.
		if (items.get(position).isEditing()) {
			editable = true;
			holder.checkLayout.setVisibility(View.VISIBLE);
		}else {
			editable = false;
			holder.checkLayout.setVisibility(View.GONE);
		}

		// the left item's width is full, right item's width is {@code itemWidth}
		LayoutParams leftParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		holder.leftItem.setLayoutParams(leftParams);

		// The right part always takes the fixed itemWidth from the constructor, whatever the
		// list's width.
		LayoutParams rightParams = new LayoutParams(itemWidth,
				LayoutParams.MATCH_PARENT);
		holder.rightItem.setLayoutParams(rightParams);


		holder.checkLayout.setTag(position);



		holder.title.setText(item.getTitle());

		// getStatus must not be null, since equals is called on it. "I" shows the learning text in
		// green and "C" the finished text in grey; any other value leaves whatever the reused view
		// last showed.
		String status = item.getStatus();
		if (status.equals("I")) {
			holder.statusText.setText(R.string.status_learning);
			holder.statusText.setTextColor(context.getResources().getColor(R.color.main_color_green));
			holder.statusImage.setBackgroundResource(R.drawable.footprints_learning);
		}else if(status.equals("C")) {
			holder.statusText.setText(R.string.status_finish);
			holder.statusText.setTextColor(context.getResources().getColor(R.color.photolinegrey));
			holder.statusImage.setBackgroundResource(R.drawable.footprints_learned);
		}

		imageLoader.display(holder.image, item.getImageUrl());
		// Listeners are created on each bind so they capture this row's current position, course
		// and view.
		convertView.setOnClickListener(new CourseItemClickListener(this,position));
		holder.rightItem.setOnClickListener(new CourseCheckClickListener(this,item,convertView,position));
		
		return convertView;
	}
	
	public void deleteItem(Long courseId,View view,int position){
		// A delete starts only when none is pending and the fragment is not loading; otherwise the
		// tap does nothing.
		if (!loading && !listener.isLoading()) {
			LogUtils.logDebug("loadingData:" + loading);
			loading = true;
			requestDelete(courseId,view,position);
		}
	}
	
	private void requestDelete(Long id,View view,int position){
		ApiMessages.LiveRequest.Builder builder = ApiMessages.LiveRequest.newBuilder();
		// The request type is the string "0" here and "1" in the theme adapter, and the id is the
		// course to remove.
		builder.setType(String.valueOf(0));
		builder.setId(id);
		HttpRequest2 request = new HttpRequest2(AppConfig.deleteHistoryUrl, null);
		request.setBody(builder.build().toByteArray());
		request.runAsync(context);

		// The callback gets the row view and position so that, on success, it can animate and
		// remove exactly that row.
		request.setCallback(new CourseDeleteCallback(this,view,position));
		
	}
	
	void onItemAction(View v, int position) {
		if (clickOpensDetail) {
			Course item = items.get(position);
			// The detail screen gets a fresh Course holding only the title, the image URL and the
			// item's id, which is used as both id and course id.
			Course course = new Course();
			course.setTitle(item.getTitle());
			course.setImageUrl(item.getImageUrl());
			course.setId(item.getId().longValue());
			course.setCourseId(item.getId().longValue());
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("newStyle", true);
			bundle.putSerializable("currentCourse", course);
			intent.putExtras(bundle);
			intent.setClass(context, CourseDetailActivity.class);
			// Started for a result with request code 123, along with a newStyle flag in the
			// extras.
			context.startActivityForResult(intent,123);

		}else {

			// In selection mode a tap flips the row's checked flag instead of navigating.
			toggleSelection(position);
		}
	}
	
	protected void toggleSelection(int position) {
		if (items.get(position).isChecked()) {
			items.get(position).setChecked(false);
		}else{
			items.get(position).setChecked(true);
		}
		// appending is cleared so updateItems replaces the list with its own contents rather than
		// adding a second copy; this redraws the check marks and reports the new count.
		appending = false;
		updateItems(items);
	}
	
	public void updateItems(List<Course> items) {
		// This copies first because callers pass this.items itself, and clearing before copying
		// would leave it empty. When appending is set, the argument is added to the end instead.
		// Afterwards the selection is rebuilt from the isChecked flags, the count is reported,
		// and an empty list shows the empty state.
		List<Course> list = new ArrayList<Course>();
		list.addAll(items);
		if (!appending) {
			this.items.clear();
			this.items.addAll(list);
		} else{
			// For example, showing [a, b] with appending set and passed [c] gives [a, b, c].
			this.items.addAll(items);
		}

		selectedItems.clear();
		for (int i = 0; i < this.items.size(); i++) {
			if (this.items.get(i).isChecked()) {
				selectedItems.add(this.items.get(i));
			}
		}

		// The count listener may be null. Otherwise it gets the number of checked courses; for
		// example, 2 checked out of 5 reports 2.
		if (countListener != null) {
			countListener.onCourseCountChanged(selectedItems.size());
		}
		if (this.items.size() == 0) {
			if (listener != null) {
				listener.showEmptyState();
			}
		}

		notifyDataSetChanged();
	}
	
	/**
	 * Holds one row's views, stored on the row through its tag; removed marks a row collapsed by
	 * the delete animation.
	 */
	class CourseViewHolder {
		private LinearLayout leftItem;
		private LinearLayout rightItem;
		private ImageView checkBox;
		private ImageView image;
		private TextView title;
		private TextView statusText;
		private LinearLayout checkLayout;
		private LinearLayout signLayout;
		private ImageView statusImage;

		public boolean removed;

		private CourseViewHolder() {}
	}
	
	private void initViewHolder(View view) {
		CourseViewHolder holder = new CourseViewHolder();
		holder.checkBox = (ImageView) view.findViewById(R.id.foot_course_check);
		holder.checkLayout = (LinearLayout) view.findViewById(R.id.foot_course_check_layout);
		holder.image = (ImageView) view.findViewById(R.id.foot_course_image);
		holder.removed = false;
		holder.leftItem = (LinearLayout) view.findViewById(R.id.foot_course_left_item);
		holder.rightItem = (LinearLayout) view.findViewById(R.id.foot_course_right_item);
		holder.title = (TextView) view.findViewById(R.id.foot_course_title);
		holder.statusText = (TextView) view.findViewById(R.id.course_status);
		holder.signLayout = (LinearLayout) view.findViewById(R.id.foot_course_sign_layout);
		holder.statusImage = (ImageView) view.findViewById(R.id.status_img);
		view.setTag(holder);
	}

	/**
	 * Called by the delete callback on success. The course leaves the list when the animation
	 * ends, not here.
	 */
	final void removeItemWithAnimation(final View view,final int position) {
		startCollapseAnimation(view, new CourseAnimationListener(this, position, view));
	}

	private void startCollapseAnimation(final View view,AnimationListener listener) {

        // The height measured at the last layout is where the collapse starts.
        final int initialHeight = view.getMeasuredHeight();



        Animation anim = new CourseCollapseAnimation(this,view,initialHeight);

        if (listener != null) {
            anim.setAnimationListener(listener);
        }
        anim.setDuration(200);
        view.startAnimation(anim);
    }

	/**
	 * True by default, so taps open the course detail; false makes taps toggle selection.
	 */
	public boolean clickOpensDetail = true;


	private FootprintCourseFragment.CourseListener countListener;

	/**
	 * Returns the live list itself, so callers that change it must refresh the adapter themselves.
	 */
	public List<Course> getItems() {
		return items;
	}

	public void setClickOpensDetail(boolean clickOpensDetail) {
		this.clickOpensDetail = clickOpensDetail;
	}
}
