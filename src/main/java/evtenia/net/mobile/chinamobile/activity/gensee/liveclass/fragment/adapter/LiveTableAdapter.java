/*
 * Adapter for live course rows, each showing title, teacher name and head image, time, a
 * live-state badge and a course image. Pages of items arrive through addItems, which appends to
 * the current list or, while cleared is false, first empties it. searchMode decides whether pages
 * land in the search list or the full list, and refreshDisplay points displayItems at that list.
 * Rows are recycled through a LiveTableHolder stored in the view tag, and each row click goes to
 * LiveEntryAction with the row's signText and item.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.adapter;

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
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.entry.LiveEntryAction;
import evtenia.net.mobile.chinamobile.model.live.CourseItem;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;

public class LiveTableAdapter extends ActivityListAdapter {

	/**
	 * After refreshDisplay, displayItems is the same list object as allItems or searchItems, so
	 * clearing either one also empties the shown rows.
	 */
	private ArrayList<CourseItem> allItems, searchItems, displayItems;

	/**
	 * While false, the next addItems call empties the target list before appending and then sets
	 * it true; setting it back to false makes the next page replace the list.
	 */
	public boolean cleared = false;
	public boolean searchMode = false;

	private BitmapUtils cacheBitmapUtils;

	private Activity activity;

	public LiveTableAdapter(Activity activity) {
		super(activity);

		this.activity = activity;

		// The field is still null at this point, so the branch always runs; teacher heads are
		// cached under ChinaMobileLearning/cache/ on external storage, with two loader threads and
		// gensee_user as the placeholder.
		if (cacheBitmapUtils == null) {
			String rootDir = Environment.getExternalStorageDirectory()
					+ "/ChinaMobileLearning/";
			cacheBitmapUtils = new BitmapUtils(activity, rootDir + "cache/");
			cacheBitmapUtils.configThreadPoolSize(2)
					.configDefaultLoadingImage(R.drawable.gensee_user);
		}
	}

	public class LiveTableHolder {

		@ViewInject(R.id.gensee_listitem_image)
		public ImageView listImage;

		@ViewInject(R.id.live_table_teacher_head_image)
		public ImageView teacherHeadImage;

		@ViewInject(R.id.gensee_live_table_list_title)
		public TextView titleText;

		@ViewInject(R.id.live_table_teacher_name_txt)
		public TextView teacherNameText;

		@ViewInject(R.id.live_table_teacher_sign_txt)
		public TextView signText;

		@ViewInject(R.id.live_table_teacher_time_txt)
		public TextView timeText;

		@ViewInject(R.id.live_table_teacher_state_txt)
		public TextView stateText;

		public CourseItem item;

		public LiveTableHolder(CourseItem item) {
			this.item = item;
		}

		public void bind() {
			titleText.setText(item.getTitle());

			teacherNameText.setText(item.getTeacherName());

			// Live state codes, as the list header reads them: D is on air, J is starting soon, N is
			// preview, R is replay and M is ended. R and M also hide signText.
			signText.setVisibility(View.VISIBLE);
			// Any code not matched below leaves stateText with the text and background of the
			// row's previous binding.
			String sign = item.getLiveState();
			if ("D".endsWith(sign)) {
				stateText.setText("正在直播");
				stateText
						.setBackgroundResource(R.drawable.gensee_live_table_onair_state_textview);
			} else if ("J".endsWith(sign)) {
				stateText.setText("即将开始");
				stateText
						.setBackgroundResource(R.drawable.gensee_live_table_threshold_state_textview);
			} else if ("N".endsWith(sign)) {
				stateText.setText("直播预告");
				stateText
						.setBackgroundResource(R.drawable.gensee_live_table_preview_state_textview);
			} else if ("R".endsWith(sign)) {
				stateText.setText("直播回顾");
				signText.setVisibility(View.INVISIBLE);
				stateText
						.setBackgroundResource(R.drawable.gensee_live_table_retrospect_state_textview);
			} else if ("M".endsWith(sign)) {
				stateText.setText("直播结束");
				signText.setVisibility(View.INVISIBLE);
				stateText
						.setBackgroundResource(R.drawable.gensee_live_table_over_state_textview);
			}

			timeText.setText(item.getTime());

			if (CommonUtils.isBlank(item.getTeacherName())) {
				teacherHeadImage.setVisibility(View.GONE);
			} else {
				teacherHeadImage.setVisibility(View.VISIBLE);
			}

			cacheBitmapUtils.display(teacherHeadImage, "http://"
					+ AppConfig.serverDomain
					+ item.getTeacherHeadUrl());

			bitmapUtils
					.display(listImage, "http://" + AppConfig.serverDomain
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

		LiveTableHolder holder = null;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.gensee_live_table_list_item,
							null);
			holder = new LiveTableHolder(item);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
			holder.bind();
		} else {
			holder = (LiveTableHolder) convertView.getTag();
			holder.bind(item);
		}
		
		// Set on every call, because a recycled row view would otherwise keep the listener built
		// for its previous item.
		convertView.setOnClickListener(new LiveEntryAction(activity,
				holder.signText, item));
		return convertView;
	}

	/**
	 * Example: with cleared false and searchMode off, a page of 10 replaces allItems and a second
	 * page of 5 appends, so getCount returns 15; the list view is then notified.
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
	 * Leaving search mode empties searchItems, so switching back to search shows no rows until a
	 * new page arrives.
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
