/*
 * Backs the favorite-course list. getView binds each CourseItem into a recycled row and wires a
 * row click and a delete-area click. A row click opens the course detail screen in detail mode, or
 * otherwise toggles the item's check through setItems. A delete goes requestDelete →
 * sendDeleteRequest → CourseDeleteCallback → deleteItem → CourseCollapseAnimation →
 * CourseCollapseEndListener, which removes the item and makes the fragment reload. The loading
 * flag allows one delete in flight, and refreshing decides whether setItems replaces or appends.
 */
package evtenia.net.mobile.chinamobile.activity.favorite.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.lidroid.xutils.BitmapUtils;

import evtenia.net.protocol.mobile.message.request.ApiMessages;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.favorite.list.FavoriteCourseFragment;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

public class CourseFavoriteAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int itemWidth = 0;
	/**
	 * When true, setItems appends the incoming items, as for a further page; when false it
	 * replaces the whole list.
	 */
	public boolean refreshing;
	/**
	 * Backing list that getCount, getItem and getView index into; CourseCollapseEndListener
	 * removes the deleted item from it directly.
	 */
	List<CourseItem> items = new ArrayList<CourseItem>();
	/**
	 * Rebuilt on each setItems call from the items whose checked flag is set; its size is what
	 * countListener receives.
	 */
	private List<CourseItem> checkedItems = new ArrayList<CourseItem>();
	private FavoriteCourseFragment.CourseCallback countListener;
	public boolean anyChecked;
	/**
	 * Set while a delete request is outstanding; requestDelete does nothing while it is set, and
	 * the failure paths of CourseDeleteCallback clear it.
	 */
	public boolean loading;
	public BitmapUtils imageLoader;
	/**
	 * True makes a row click open the course detail screen; false makes it toggle the item's
	 * checked state.
	 */
	public boolean detailMode = true;
	private Activity activity;
	/**
	 * Owning fragment: supplies the loading state checked before a delete and the empty-state
	 * view, and after a delete its paging is reset and reloaded.
	 */
	FavoriteCourseFragment pageListener;

	/**
	 * The activity's application must be an MlsApplication, because the image loader is its course
	 * BitmapUtils; itemWidth becomes the width of each row's delete area.
	 */
	public CourseFavoriteAdapter(Activity activity, int itemWidth,
			FavoriteCourseFragment.CourseCallback countListener, FavoriteCourseFragment pageListener) {
		this.activity = activity;
		this.itemWidth = itemWidth;
		this.countListener = countListener;
		this.pageListener = pageListener;

		if (inflater == null) {
			inflater = LayoutInflater.from(activity);
		}
		if (imageLoader == null) {
			imageLoader = ((MlsApplication) activity.getApplication())
					.getCourseBitmapUtils();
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

	/**
	 * Ids are row positions, so they shift when an item is removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated when there is nothing to recycle or the recycled row is marked stale;
	 * otherwise the holder in its tag is reused.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseItem courseItem = this.items.get(position);
		View view = convertView;

		if (view == null) {
			view = inflater.inflate(R.layout.myfavorite_item_layout, parent,
					false);
			initHolder(view);
		} else if (((CourseItemHolder) view.getTag()).stale) {
			// a view collapsed by a delete is not reused
			view = inflater.inflate(R.layout.myfavorite_item_layout, parent,
					false);
			initHolder(view);
		}
		CourseItemHolder itemHolder = (CourseItemHolder) view.getTag();

		if (items.get(position).isChecked())
			itemHolder.checkImage.setBackgroundResource(R.drawable.favorite_checked);
		else
			itemHolder.checkImage.setBackgroundResource(R.drawable.favorite_uncheck);

		if (items.get(position).isEditing()) {
			anyChecked = true;
			itemHolder.checkLayout.setVisibility(View.VISIBLE);
		} else {
			anyChecked = false;
			itemHolder.checkLayout.setVisibility(View.GONE);
		}
		// The left content fills the row, while the right delete area gets the fixed itemWidth
		// given to the constructor.
		LinearLayout.LayoutParams paramsLeftItem = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		itemHolder.leftItem.setLayoutParams(paramsLeftItem);
		LinearLayout.LayoutParams paramsRightItem = new LinearLayout.LayoutParams(
				itemWidth, LinearLayout.LayoutParams.FILL_PARENT);
		itemHolder.rightItem.setLayoutParams(paramsRightItem);
		itemHolder.checkLayout.setTag(Integer.valueOf(position));
		itemHolder.titleText.setText(courseItem.getTitle());

		// Counts above 10000 are shown in units of ten thousand, so 25000 passes 2.5 to
		// formatNumber and appends the suffix; smaller counts are shown as given.
		int eye = Integer.valueOf(courseItem.getViewCount());
		if (eye > 10000) {
			itemHolder.viewCountText.setText(CommonUtils.formatNumber((double) eye / 10000) + "万");
		} else {
			itemHolder.viewCountText.setText(courseItem.getViewCount());
		}

		int toeeic = Integer.valueOf(courseItem.getCommentCount());
		if (toeeic > 10000) {
			itemHolder.commentText.setText(CommonUtils.formatNumber((double) toeeic / 10000) + "万");
		} else {
			itemHolder.commentText.setText(courseItem.getCommentCount());
		}

		itemHolder.scoreText.setText(courseItem.getScore());
		String recordCategory = courseItem.getRecordCategory();
		// Tags from an earlier binding are removed first, because this row may be recycled.
		itemHolder.signLayout.removeAllViews();
		if (recordCategory != null && !CommonUtils.isBlank(recordCategory)) {

			// The categories are comma-separated, and only the first four become tag views. The
			// first tag has no left margin, later ones get 5dp, and all of them get 2dp below.
			String[] recordCategorys = recordCategory.split(",");
			for (int i = 0; i < recordCategorys.length; i++) {
				if (i < 4) {
					TextView tagView = new TextView(this.activity);
					tagView.setText(recordCategorys[i]);
					tagView.setTextSize(11);
					LinearLayout.LayoutParams typelayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					if (i == 0) {
						typelayoutParams.setMargins(0, 0, 0,
								DensityUtils.dip2px(this.activity, 2));
					} else {
						typelayoutParams.setMargins(
								DensityUtils.dip2px(this.activity, 5), 0, 0,
								DensityUtils.dip2px(this.activity, 2));
					}
					tagView.setLayoutParams(typelayoutParams);
					tagView.setTextColor(activity.getResources().getColor(
							R.color.photolinegrey));
					tagView.setBackgroundResource(R.drawable.home_favorite_type_textview);
					itemHolder.signLayout.addView(tagView);
				}
			}
		}
		this.imageLoader.display(itemHolder.image, courseItem.getImageUrl());
		// The listeners are rebuilt on every bind, so they carry this row's current position and
		// view.
		itemHolder.rightItem
				.setOnClickListener(new CourseDeleteClickListener(this, courseItem,
						view, position));
		view.setOnClickListener(new CourseItemClickListener(this, position));

		return view;
	}

	public void setDetailMode(boolean mode) {
		this.detailMode = mode;
	}

	/**
	 * In detail mode, builds a Course from the item, using its parsed course id as both course id
	 * and id, and opens CourseDetailActivity with request code 123. Otherwise the click toggles
	 * the item's check.
	 */
	void handleItemClick(View v, int position) {
		if (detailMode) {
			CourseItem courseItem = items.get(position);
			Course course = new Course();
			course.setCourseName(courseItem.getTitle());
			course.setImageUrl(courseItem.getImageUrl());
			course.setCourseId(Long.valueOf(courseItem.getCourseId()));
			course.setId(Long.valueOf(courseItem.getCourseId()));
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("newStyle", true);
			bundle.putSerializable("currentCourse", course);
			intent.putExtras(bundle);
			intent.setClass(activity, CourseDetailActivity.class);
			activity.startActivityForResult(intent, 123);
		} else {
			toggleChecked(position);
		}
	}

	/**
	 * Ignores the request while a delete is pending or the fragment is loading; otherwise it sets
	 * loading before sending, so a second tap cannot start another delete.
	 */
	public void requestDelete(String id, View v, int position) {
		if ((this.loading) || (this.pageListener.isLoading())) {
			return;
		}

		LogUtils.logDebug("loadingData:" + this.loading);

		this.loading = true;

		sendDeleteRequest(id, v, position);
	}

	/**
	 * Sends a LiveRequest with object type 1, the course id and action "0" asynchronously to
	 * AppConfig.addAllFavoritesUrl. The reply goes to a CourseDeleteCallback holding the row view
	 * and position.
	 */
	private void sendDeleteRequest(String id, View v, int position) {
		ApiMessages.LiveRequest.Builder builder = ApiMessages.LiveRequest.newBuilder();
		builder.setObjectType(1);
		builder.setObjectId(id);
		builder.setAction(String.valueOf(0));

		HttpRequest2 httpRequest = new HttpRequest2(AppConfig.addAllFavoritesUrl,
				null);
		httpRequest.setBody(builder.build().toByteArray());
		httpRequest.runAsync(this.activity);
		httpRequest.setCallback(new CourseDeleteCallback(this, v, position));
	}

	final void deleteItem(View v, int position) {
		collapseView(v, new CourseCollapseEndListener(this, position, v));
	}

	/**
	 * The collapse starts from the view's current measured height and runs for 200 ms.
	 */
	private void collapseView(View v, Animation.AnimationListener al) {
		int height = v.getMeasuredHeight();

		Animation animation = new CourseCollapseAnimation(this,v, height);

		if (al != null)
			animation.setAnimationListener(al);

		animation.setDuration(200);
		v.startAnimation(animation);
	}

	/**
	 * refreshing is cleared before setItems(items) because items is this adapter's own list. The
	 * replace branch copies it before clearing, whereas the append branch would add the list to
	 * itself.
	 */
	protected void toggleChecked(int position) {
		if (items.get(position).isChecked()) {
			items.get(position).setChecked(false);
		} else {
			items.get(position).setChecked(true);
		}
		this.refreshing = false;
		setItems(items);
	}

	/**
	 * The input is copied before this.items is cleared, so passing this.items is allowed. With 10
	 * items held and 10 passed, refreshing gives 20 and not refreshing gives 10. Afterwards the
	 * checked items are recounted, an empty list shows the fragment's empty state, and observers
	 * are notified.
	 */
	public void setItems(List<CourseItem> items) {
		List list = new ArrayList();

		list.addAll(items);

		if (!this.refreshing) {
			this.items.clear();
			this.items.addAll(list);
		} else {
			this.items.addAll(items);
		}

		this.checkedItems.clear();

		for (int i = 0; i < this.items.size(); i++) {
			if (((CourseItem) this.items.get(i)).isChecked()) {
				this.checkedItems.add(this.items.get(i));
			}
		}

		if (this.countListener != null) {
			this.countListener.onCountUpdated(this.checkedItems.size());
		}

		if ((this.items.size() == 0) && (this.pageListener != null)) {
			this.pageListener.showSearchEmpty();
		}

		notifyDataSetChanged();
	}

	/**
	 * Looks up each child view once and stores them in the row's tag; every new holder starts with
	 * stale false.
	 */
	private void initHolder(View view) {
		final CourseItemHolder itemHolder = new CourseItemHolder();
		itemHolder.leftItem = ((LinearLayout) view.findViewById(R.id.favorite_left_item));
		itemHolder.rightItem = ((LinearLayout) view.findViewById(R.id.favorite_right_item));
		itemHolder.checkImage = ((ImageView) view.findViewById(R.id.shopping_check));
		itemHolder.stale = false;
		itemHolder.titleText = ((TextView) view.findViewById(R.id.favorite_title));
		itemHolder.image = ((ImageView) view.findViewById(R.id.favorite_image));
		itemHolder.signLayout = ((LinearLayout) view
				.findViewById(R.id.favorite_sign_layout));
		itemHolder.scoreLayout = ((RelativeLayout) view.findViewById(R.id.favorite_score));
		itemHolder.commentLayout = ((RelativeLayout) view
				.findViewById(R.id.favorite_comment));
		itemHolder.discoveryLayout = ((RelativeLayout) view
				.findViewById(R.id.favorite_discovery));
		itemHolder.commentText = ((TextView) view.findViewById(R.id.favorite_comment_txt));
		itemHolder.viewCountText = ((TextView) view.findViewById(R.id.favorite_eye_txt));
		itemHolder.scoreText = ((TextView) view.findViewById(R.id.favorite_score_txt));
		itemHolder.checkLayout = ((LinearLayout) view
				.findViewById(R.id.shopping_check_layout));

		view.setTag(itemHolder);
	}

	/**
	 * Returns the live list, not a copy; changes made through it do not notify the list.
	 */
	public List<CourseItem> getItems() {
		return this.items;
	}

	/**
	 * Holds one row's views in that row's tag; stale is set by CourseCollapseEndListener on the
	 * collapsed row.
	 */
	class CourseItemHolder {
		private LinearLayout rightItem;
		private LinearLayout leftItem;
		private LinearLayout signLayout;
		private TextView titleText;
		private TextView viewCountText;
		private TextView commentText;
		private TextView scoreText;
		private ImageView image;
		private LinearLayout checkLayout;
		private ImageView checkImage;
		public boolean stale;
		private RelativeLayout discoveryLayout;
		private RelativeLayout commentLayout;
		private RelativeLayout scoreLayout;

		private CourseItemHolder() {
		}
	}

}
