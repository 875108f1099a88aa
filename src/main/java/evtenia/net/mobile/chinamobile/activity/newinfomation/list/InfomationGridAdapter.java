/*
 * Backs a list of CourseItem rows showing an image, title, view count and creation time, each
 * opening its item through HomePageActivityClickListener when tapped. addItems appends to items or
 * moreItems, chosen by the public isLoadingMore flag, then refreshDisplay points displayItems at
 * that list, which getCount, getItem and getView read. Callers set both public flags before
 * calling addItems. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package evtenia.net.mobile.chinamobile.activity.newinfomation.list;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class InfomationGridAdapter extends ActivityListAdapter {

	private ArrayList<CourseItem> items;
	private ArrayList<CourseItem> moreItems;
	private ArrayList<CourseItem> displayItems;
	private Activity hostActivity;
	/**
	 * While false, the next addItems empties the list it writes to before appending and sets this
	 * true, so later calls append; setting it false again starts a fresh list.
	 */
	public boolean isInitialLoad = false;
	public boolean isLoadingMore = false;
	private BitmapUtils imageLoader;

	public InfomationGridAdapter(Activity activity) {
		super(activity);
		hostActivity = activity;
		if (imageLoader == null) {
			imageLoader = new BitmapUtils(activity, Environment.getExternalStorageDirectory() + "/StudyApp/cache/");
			imageLoader.configThreadPoolSize(2).configDefaultLoadingImage(R.drawable.gensee_user);
		}
	}

	@Override
	public void onItemClick(int position) {

	}

	@Override
	public int getCount() {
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

		// A new row has its annotated views filled by ViewUtils.inject and keeps the holder as its
		// tag; a recycled row reuses that holder for the new item.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.infomation_list_item, null);
			ViewHolder viewHolder = new ViewHolder(item);
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
			viewHolder.bindView();
		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.updateItem(item);
		}

		// Set on every call, so a recycled row opens the item now at its position, not the one it
		// first showed.
		convertView.setOnClickListener(new HomePageActivityClickListener(activity, item));
		return convertView;

	}

	public void addItems(List<CourseItem> data) {
		if (displayItems == null) {
			this.displayItems = new ArrayList<CourseItem>();
		}

		if (isLoadingMore) {
			if (moreItems == null) {
				moreItems = new ArrayList<CourseItem>();
			}
			// Example: with isInitialLoad false, adding 10 items leaves 10; a second call with 10
			// more gives 20.
			if (!isInitialLoad) {
				moreItems.clear();
				isInitialLoad = true;
			}
			moreItems.addAll(data);
			refreshDisplay();
		} else {
			if (this.items == null) {
				this.items = new ArrayList<CourseItem>();
			}
			if (!isInitialLoad) {
				this.items.clear();
				isInitialLoad = true;
			}
			this.items.addAll(data);
			refreshDisplay();
		}
		super.notifyDataSetChanged();
	}

	// Chooses which backing list is shown; leaving "load more" mode discards its items.
	public void refreshDisplay() {
		if (isLoadingMore) {
			displayItems = moreItems;
		} else {
			if (moreItems != null) {
				// Example: switching isLoadingMore off and calling this empties moreItems, so
				// later load-more additions start from zero.
				moreItems.clear();
			}
			displayItems = items;
		}
	}

	public class ViewHolder {

		@ViewInject(R.id.infomation_img)
		public ImageView imageView;

		@ViewInject(R.id.infomation_title)
		public TextView titleView;

		@ViewInject(R.id.infomation_hits)
		public TextView hitsView;

		@ViewInject(R.id.infomation_createtime)
		public TextView timeView;

		public CourseItem item;

		public ViewHolder(CourseItem item) {
			super();
			this.item = item;
		}

		public void bindView() {
			bitmapUtils.display(imageView, "http://" + AppConfig.serverDomain + item.getImageUrl());
			titleView.setText(item.getTitle());
			// getViewCount must hold a decimal integer, or Integer.valueOf throws
			// NumberFormatException.
			int hits = Integer.valueOf(item.getViewCount());
			// Counts above ten thousand are shown in units of "万" (10,000)
			if (hits > 10000) {
				// Example: 25000 hits gives 2.5, which CommonUtils.formatOneDecimal formats before
				// 万 is appended.
				String hitsStr = CommonUtils.formatOneDecimal(hits / 10000.0) + "万";
				hitsView.setText(hitsStr);
			} else {
				// A count of exactly 10000 or less shows the raw count string unchanged.
				hitsView.setText(item.getViewCount());
			}
			timeView.setText(item.getCreateTime());
		}

		public void updateItem(CourseItem item) {
			this.item = item;
			bindView();
		}

	}

}
