/*
 * Adapter for replay course rows built from the model.item CourseItem type, each showing title,
 * view count, up to four tag chips and an image. Pages enter through addItems into either the full
 * or the search list, depending on searchMode. After a reset of cleared, the first page replaces
 * that list, and refreshDisplay makes displayItems alias the chosen list. Rows reuse a
 * ReviewHolder kept in the view tag, and each row click is handled by
 * HomePageActivityClickListener with that row's item.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.adapter;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinamobile.activity.homepage.click.HomePageActivityClickListener;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;

public class ReviewListAdapter extends ActivityListAdapter {

	private ArrayList<CourseItem> allItems, searchItems, displayItems;

	public boolean cleared = false;
	public boolean searchMode = false;
	private Activity activity;
	private BitmapUtils cacheBitmapUtils;

	public ReviewListAdapter(Activity activity) {
		super(activity);
		this.activity = activity;

		// The field is still null here, so this always builds a loader caching under
		// ChinaMobileLearning/cache/ on external storage, with two threads and gensee_user as the
		// placeholder.
		if (cacheBitmapUtils == null) {
			String rootDir = Environment.getExternalStorageDirectory()
					+ "/ChinaMobileLearning/";
			cacheBitmapUtils = new BitmapUtils(activity, rootDir + "cache/");
			cacheBitmapUtils.configThreadPoolSize(2)
					.configDefaultLoadingImage(R.drawable.gensee_user);
		}
	}

	public class ReviewHolder {

		@ViewInject(R.id.review_img)
		public ImageView image;

		@ViewInject(R.id.review_title)
		public TextView title;

		@ViewInject(R.id.review_eye_txt)
		public TextView eyeCountText;

		@ViewInject(R.id.review_sign_layout)
		public LinearLayout signLayout;

		public CourseItem item;

		public ReviewHolder(CourseItem item) {
			this.item = item;
		}

		public void bind() {
			title.setText(item.getTitle());
			// Counts above 10000 are shown in units of 万: 25300 becomes formatOneDecimal(2.53)
			// followed by 万, while exactly 10000 is still printed as 10000.
			int amount = Integer.valueOf(item.getViewCount());
			if (amount > 10000) {
				eyeCountText.setText(CommonUtils
						.formatOneDecimal((double) amount / 10000.0) + "万");
			} else {
				eyeCountText.setText(amount + "");
			}

			// show at most four comma-separated tags
			String sign = item.getTags();
			// Old chips are removed first, since a recycled row still holds the tags of its
			// previous item.
			signLayout.removeAllViews();
			if (sign != null && !CommonUtils.isBlank(sign)) {
				String[] signs = sign.split(",");
				for (int i = 0; i < signs.length; i++) {
					if (i < 4) {
						TextView signText = new TextView(context);
						signText.setText(signs[i]);
						signText.setTextSize(11);
						LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// The first chip has no left margin and later chips get 5 dp, all with 2
						// dp below; for tags a,b,c,d,e only four chips are added and e is dropped.
						if (i == 0) {
							listParams.setMargins(0, 0, 0,
									DensityUtils.dpToPx(context, 2.0F));
						} else {
							listParams.setMargins(
									DensityUtils.dpToPx(context, 5.0F), 0,
									0, DensityUtils.dpToPx(context, 2.0F));
						}
						signText.setLayoutParams(listParams);
						signText.setTextColor(context
								.getResources()
								.getColor(R.color.photolinegrey));
						signText.setBackgroundResource(R.drawable.home_favorite_type_textview);
						signLayout.addView(signText);
					}
				}
			}

			bitmapUtils.display(image, "http://" + AppConfig.serverDomain
					+ item.getImageUrl());
		}

		public void bind(CourseItem item) {
			this.item = item;
			bind();
		}
	}

	@Override
	public void onItemClick(int pos) {
	}

	@Override
	public int getCount() {
		return displayItems != null ? displayItems.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		return displayItems.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		CourseItem item = displayItems.get(pos);

		ReviewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gensee_review_item_layout,
					null);
			holder = new ReviewHolder(item);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
			holder.bind();
		} else {
			holder = (ReviewHolder) convertView.getTag();
			holder.bind(item);
		}
		// Built anew for each call so that a recycled row is not left opening its previous item.
		convertView.setOnClickListener(new HomePageActivityClickListener(
				activity, item));
		return convertView;
	}

	/**
	 * Example: in search mode with cleared false, a page of 3 replaces searchItems and a following
	 * page of 4 appends, so getCount returns 7; the view is then notified.
	 */
	public void addItems(List<CourseItem> items) {
		if (displayItems == null)
			displayItems = new ArrayList<CourseItem>();

		if (searchMode) {
			if (searchItems == null)
				searchItems = new ArrayList<CourseItem>();

			if (!cleared) {
				searchItems.clear();
				cleared = true;
			}
			searchItems.addAll(items);
			refreshDisplay();
		} else {
			if (allItems == null)
				allItems = new ArrayList<CourseItem>();

			if (!cleared) {
				allItems.clear();
				cleared = true;
			}
			allItems.addAll(items);
			refreshDisplay();
		}
		super.notifyDataSetChanged();
	}

	/**
	 * Leaving search mode empties searchItems, so the next switch back to search shows nothing
	 * until a page arrives.
	 */
	public void refreshDisplay() {
		if (searchMode) {
			displayItems = searchItems;
		} else {
			if (searchItems != null)
				searchItems.clear();
			displayItems = allItems;
		}
	}
}
