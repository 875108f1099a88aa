/*
 * Lists course items from two lists, remote and local, with displayItems pointing at one of them
 * according to remoteMode. setItems appends a page to the current mode's list, clearing it first
 * while loaded is false, then repoints displayItems and redraws. FavoriteViewHolder fields are
 * injected from the row layout by xUtils ViewUtils. It shows the title, up to four tags, view,
 * comment and collection counts, and a cover image fetched from the server domain.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.adapter;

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
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;

public class FavoriteAdapter extends ActivityListAdapter {

	private ArrayList<CourseItem> remoteItems;
	private ArrayList<CourseItem> localItems;

	private ArrayList<CourseItem> displayItems;
	
	public boolean loaded = false;
	/**
	 * Both flags are public. loaded must be false for the next setItems to replace the list rather
	 * than append to it.
	 */
	public boolean remoteMode = false;
	
	public FavoriteAdapter(Activity act) {
		super(act);
	}

	@Override
	public void onItemClick(int page) {
	}

	@Override
	public int getCount() {
		// Reports 0 rows until displayItems is set.
		return displayItems != null ? displayItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return displayItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CourseItem item = displayItems.get(position);
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.homepage_list_favorite_item,null);
			// The holder starts with this row's item. bind() must run after inject, because the
			// view fields are null until then.
			FavoriteViewHolder holder = new FavoriteViewHolder(item);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
			holder.bind();
		} else {
			((FavoriteViewHolder) convertView.getTag()).bind(item);
		}
		
		// The listener is replaced on every bind so a recycled row's click uses its current item.
		convertView.setOnClickListener(new SpecialClickListener(this, item));

		return convertView;
	}
	
	public void setItems(List<CourseItem> newItems) {
		if (displayItems == null) {
			displayItems = new ArrayList<CourseItem>();
		}
		if (remoteMode) {
			if (remoteItems == null) {
				remoteItems = new ArrayList<CourseItem>();
			}
			
			// loaded is shared by both modes. Once either mode sets it, the other mode's first
			// setItems appends without clearing.
			if (!loaded) {
				remoteItems.clear();
				loaded = true;
			}
			remoteItems.addAll(newItems);
			
			refreshDisplay();
		} else {
			if (localItems == null) {
				localItems = new ArrayList<CourseItem>();
			}
			
			if (!loaded) {
				localItems.clear();
				loaded = true;
			}
			
			localItems.addAll(newItems);
			
			refreshDisplay();
		}
		super.notifyDataSetChanged();
	}
	
	/**
	 * displayItems becomes the same list object, so items added later appear after the next
	 * notify. Leaving remote mode empties remoteItems. In remote mode with no remote items yet,
	 * displayItems becomes null, which getCount reports as 0.
	 */
	public void refreshDisplay() {
		if (remoteMode) {
			displayItems = remoteItems;
		} else {
			if (remoteItems != null) {
				remoteItems.clear();
			}
			displayItems = localItems;
		}
	}
	
	public class FavoriteViewHolder {
		
		public CourseItem item;

		/*************************** 控件声明 ***************************/
		@ViewInject(R.id.like_listitem_image_one)
		public ImageView cover;

		@ViewInject(R.id.home_favorite_title_one)
		public TextView titleView;
		@ViewInject(R.id.home_favorite_eye_one)
		public TextView eyeCount;
		@ViewInject(R.id.home_favorite_comment_one)
		public TextView commentCount;
		@ViewInject(R.id.home_favorite_eyes)
		public ImageView eyesIcon;
		@ViewInject(R.id.home_favorite_collection_one)
		public TextView collectionCount;
		@ViewInject(R.id.mhome_favorite_eye)
		public ImageView typeIcon;

		@ViewInject(R.id.home_like_sign_layout)
		public LinearLayout tagLayout;
		@ViewInject(R.id.view_one)
		public View divider;
		/************************ 控件定义结束 *********************************/
		
		public FavoriteViewHolder(CourseItem item) {
			this.item = item;
		}
		
		/**
		 * Binds the holder's current item. The holder is reused across items, so every view it
		 * touches is reset here.
		 */
		public void bind() {

			titleView.setText(item.getTitle());
			// 标签部分
			tagLayout.removeAllViews();
			String tags = item.getTags();
			// 存在为空的可能
			if (tags != null && !CommonUtils.isBlank(tags)) {
				String[] text = tags.split(",");
				for (int j = 0; j < text.length; j++) {
					if (j < 4) {
						TextView textView = new TextView(context);
						textView.setText(text[j]);
						textView.setTextSize(11.0f);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						if (j == 0) {
							params.setMargins(0, 0, 0, DensityUtils.dpToPx(activity,2));
						} else {
							params.setMargins(
								DensityUtils.dpToPx(activity,2), 0, 0,DensityUtils.dpToPx(activity,2));
						}
						textView.setLayoutParams(params);
						textView.setTextColor(context.getResources().getColor(R.color.photolinegrey));
						textView.setBackgroundResource(R.drawable.home_favorite_type_textview);
						tagLayout.addView(textView);
					}
				}
			}

			String courseType = item.getCourseType();
			// The counts must be numeric strings, or Integer.valueOf throws.
			int eyeCou = Integer.valueOf(item.getViewCount());
			int commentCou = Integer.valueOf(item.getCommentCount());
			String collectionCou = item.getCollectionCount();
			// Everything is made visible first, then hidden by course type, so a recycled row does
			// not keep an earlier item's GONE state. C and G hide the collection count and type
			// icon, K shows all, and any other type hides the comment count, eye icon, collection
			// count and type icon.
			commentCount.setVisibility(View.VISIBLE);
			eyesIcon.setVisibility(View.VISIBLE);
			collectionCount.setVisibility(View.VISIBLE);
			typeIcon.setVisibility(View.VISIBLE);
			if ("C".equals(courseType) || "G".equals(courseType)) {
				collectionCount.setVisibility(View.GONE);
				typeIcon.setVisibility(View.GONE);
			} else if ("K".equals(courseType)) {
				// DO Nothing
			} else {
				commentCount.setVisibility(View.GONE);
				eyesIcon.setVisibility(View.GONE);
				collectionCount.setVisibility(View.GONE);
				typeIcon.setVisibility(View.GONE);
			}
			// Counts above 10000 are divided by 10000.0 and suffixed with 万: 12345 gives 1.2345
			// before formatting. Exactly 10000 is shown as "10000".
			if (eyeCou > 10000) {
				String viewnum = CommonUtils.formatOneDecimal(eyeCou / 10000.0);
				eyeCount.setText(viewnum + "万");
			} else {
				eyeCount.setText(item.getViewCount());
			}
			if (commentCou > 10000) {
				String commentnum = CommonUtils.formatOneDecimal(commentCou / 10000.0);
				commentCount.setText(commentnum + "万");
			} else {
				commentCount.setText(item.getCommentCount());
			}
			collectionCount.setText(collectionCou);
			
			divider.setVisibility(View.GONE);
			bitmapUtils.display(cover, "http://" + AppConfig.serverDomain + item.getImageUrl());
		}
		
		/**
		 * Used for recycled rows: swaps in the new item, then rebinds every view.
		 */
		public void bind(CourseItem item) {
			this.item = item;
			bind();
		}

	}
}
