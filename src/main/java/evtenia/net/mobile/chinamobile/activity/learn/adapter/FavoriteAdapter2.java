/*
 * Shows recommended course items with cover, tags and counts, switching between two data sources.
 * appendItems fills either pagedList or defaultList according to useAltSource. selectList then
 * points displayList at the chosen list, which getCount, getItem and getView read. getView binds
 * each row through a ViewHolder and gives it a HomePageActivityClickListener for the item, so
 * onItemClick here does nothing.
 */
package evtenia.net.mobile.chinamobile.activity.learn.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinamobile.activity.homepage.click.HomePageActivityClickListener;
import evtenia.net.mobile.chinamobile.database.CacheStore;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;

public class FavoriteAdapter2 extends ActivityListAdapter {
	private ArrayList<CourseItem> pagedList;
	private ArrayList<CourseItem> defaultList;
	private ArrayList<CourseItem> displayList;
	/**
	 * Set to false so the next appendItems clears the target list before adding; that call sets it
	 * back to true.
	 */
	public boolean firstPage = true;
	/**
	 * Chooses pagedList (true) or defaultList (false) for both appendItems and selectList.
	 */
	public boolean useAltSource = false;

	private CacheStore courseLogger;

	public FavoriteAdapter2(Activity activity) {
		super(activity);
		if (courseLogger == null) {
			courseLogger = new CacheStore(context);
		}
	}

	@Override
	public void onItemClick(int position) {
	}

	@Override
	public int getCount() {
		return displayList != null ? displayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return displayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		public CourseItem item;

		@ViewInject(R.id.home_favorite_title_one)
		public TextView titleView;

		@ViewInject(R.id.home_favorite_eye_one)
		public TextView viewCountView;

		@ViewInject(R.id.home_favorite_comment_one)
		public TextView commentCountView;

		@ViewInject(R.id.home_favorite_eyes)
		public ImageView eyesIcon;

		@ViewInject(R.id.home_favorite_collection_one)
		public TextView collectionCountView;

		@ViewInject(R.id.mhome_favorite_eye)
		public ImageView mhomeEyeIcon;

		@ViewInject(R.id.like_listitem_image_one)
		public ImageView coverView;

		@ViewInject(R.id.home_like_sign_layout)
		public LinearLayout tagsLayout;

		@ViewInject(R.id.view_one)
		public View dividerView;

		public ViewHolder(CourseItem item) {
			this.item = item;
		}

		public void bindView() {

			titleView.setText(item.getTitle());

			String tags = item.getTags();
			// Old tag views are removed first because a recycled holder still holds the previous
			// item's tags.
			tagsLayout.removeAllViews();

			if (null != tags && !CommonUtils.isBlank(tags)) {

				String[] sign = tags.split(",");

				for (int i = 0; i < sign.length; i++) {

					// At most four tags are shown: "a,b,c,d,e" gives four chips and e is dropped.
					// The first chip has no left margin and later ones have 2dp; every chip has a
					// 2dp bottom margin.
					if (i < 4) {

						TextView textview = new TextView(context);
						textview.setText(sign[i]);
						textview.setTextSize(11);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						if (i == 0) {
							params.setMargins(0, 0, 0,
									DensityUtils.dpToPx(activity, 2));
						} else {
							params.setMargins(DensityUtils.dpToPx(activity, 2),
									0, 0,
									DensityUtils.dpToPx(activity, 2));
						}

						textview.setLayoutParams(params);
						textview.setTextColor(context.getResources().getColor(
								R.color.photolinegrey));
						textview.setBackgroundResource(R.drawable.home_favorite_type_textview);
						tagsLayout.addView(textview);

					}

				}
			}

			String courseType = item.getCourseType();
			// Integer.valueOf throws NumberFormatException when a count is null or not an integer.
			int viewCount = Integer.valueOf(item.getViewCount());
			int commentCount = Integer.valueOf(item.getCommentCount());
			String collectionCount = item.getCollectionCount();

			// Every indicator is made visible again before the type checks, since a recycled row
			// may still be GONE from a previous item.
			commentCountView.setVisibility(View.VISIBLE);
			eyesIcon.setVisibility(View.VISIBLE);
			collectionCountView.setVisibility(View.VISIBLE);
			mhomeEyeIcon.setVisibility(View.VISIBLE);
			// Types C and G hide the collection count and its icon. Type T also hides the comment
			// count and eye icon. Other types show everything.
			if ("C".equals(courseType) || "G".equals(courseType)) {
				collectionCountView.setVisibility(View.GONE);
				mhomeEyeIcon.setVisibility(View.GONE);
			} else if ("T".equals(courseType)) {
				commentCountView.setVisibility(View.GONE);
				eyesIcon.setVisibility(View.GONE);
				collectionCountView.setVisibility(View.GONE);
				mhomeEyeIcon.setVisibility(View.GONE);
			}
			// Only counts above 10000 are scaled: 10000 shows as "10000", while 25000 becomes
			// formatOneDecimal(2.5) followed by 万.
			if (viewCount > 10000) {
				viewCountView
						.setText(CommonUtils
								.formatOneDecimal((double) viewCount / 10000d)
								+ "万");
			} else {
				viewCountView.setText(item.getViewCount());
			}
			if (commentCount > 10000) {
				commentCountView
						.setText(CommonUtils
								.formatOneDecimal((double) commentCount / 10000d)
								+ "万");
			} else {
				commentCountView.setText(item.getCommentCount());
			}
			collectionCountView.setText(collectionCount);
			dividerView.setVisibility(View.GONE);
			bitmapUtils.display(coverView, "http://"
					+ AppConfig.serverDomain + item.getCoverUrl());
		}

		/**
		 * Rebinds immediately, so getView's recycle branch needs no separate bindView call.
		 */
		public void setItem(CourseItem item) {
			this.item = item;
			bindView();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CourseItem item = displayList.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.homepage_list_favorite_item, null);
			final ViewHolder holder = new ViewHolder(item);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
			holder.bindView();
		} else {
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.setItem(item);
		}

		// A fresh listener is set on each bind so a recycled row opens its current item.
		convertView
				.setOnClickListener(new HomePageActivityClickListener(
						activity, item));
		return convertView;
	}

	public void appendItems(List<CourseItem> items) {
		if (displayList == null) {
			displayList = new ArrayList<CourseItem>();
		}
		if (useAltSource) {
			if (pagedList == null) {
				pagedList = new ArrayList<CourseItem>();
			}
			if (!firstPage) {
				pagedList.clear();
				firstPage = true;
			}
			pagedList.addAll(items);
			selectList();
		} else {
			if (defaultList == null) {
				defaultList = new ArrayList<CourseItem>();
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

	/**
	 * displayList becomes the chosen list itself, not a copy, so later appends to it show
	 * directly. Switching to the default source clears pagedList.
	 */
	public void selectList() {
		if (useAltSource) {
			displayList = pagedList;
		} else {
			if (pagedList != null)
				pagedList.clear();
			displayList = defaultList;
		}
	}
}
