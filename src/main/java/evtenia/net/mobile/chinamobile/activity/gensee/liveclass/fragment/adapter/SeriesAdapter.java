package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinamobile.model.live.CourseItem;

public class SeriesAdapter extends ActivityListAdapter {

	private ArrayList<CourseItem> allItems, searchItems, displayItems;

	public boolean cleared = false;
	public boolean searchMode = false;

	public SeriesAdapter(Activity activity) {
		super(activity);
	}

	public class SeriesHolder {

		@ViewInject(R.id.like_listitem_image_one)
		public ImageView image;

		@ViewInject(R.id.home_favorite_title_one)
		public TextView title;

		public CourseItem item;

		public SeriesHolder(CourseItem item) {
			this.item = item;
		}

		public void bind() {

			title.setText(item.getTitle());
			bitmapUtils
					.display(image, "http://" + AppConfig.serverDomain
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
		// getItem and this line index displayItems directly, so they rely on getCount having
		// reported a non-zero size; before any addItems call the list is null.
		CourseItem item = displayItems.get(pos);

		SeriesHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.homepage_list_favorite_item,
					null);
			holder = new SeriesHolder(item);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
			holder.bind();
		} else {
			holder = (SeriesHolder) convertView.getTag();
			holder.bind(item);
		}
		return convertView;
	}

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
	 * Leaving search mode empties searchItems, so a later switch back to search shows no rows
	 * until new items are added.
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
