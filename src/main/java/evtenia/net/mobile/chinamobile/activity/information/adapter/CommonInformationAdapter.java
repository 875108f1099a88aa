/*
 * Backs an information list that can switch between a full list and an interest-only list, each
 * kept in its own ArrayList, with activeItems pointing at whichever one showInterestOnly selects.
 * setItems adds to the selected list and notifies. getView fills recycled rows from activeItems. A
 * click on a row goes through CommonItemClickListener to onItemClick, which records a click and
 * opens the detail screen for a result.
 */
package evtenia.net.mobile.chinamobile.activity.information.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinamobile.activity.information.InformationDetailWebActivity;
import evtenia.net.mobile.chinamobile.database.CacheStore;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;

public class CommonInformationAdapter extends ActivityListAdapter {

	private CacheStore statistics;
	private ArrayList<InfoItem> allItems;
	private ArrayList<InfoItem> interestItems;
	private ArrayList<InfoItem> activeItems;
	public boolean showInterestOnly = false;
	/**
	 * While true, setItems appends to the selected list. Setting it to false makes the next
	 * setItems clear that list first, and that call then sets it back to true.
	 */
	public boolean needsReset = true;

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public CommonInformationAdapter(Activity activity) {
		super(activity);
		allItems = new ArrayList<InfoItem>();
		if (statistics == null) {
			statistics = new CacheStore(context);
		}
	}

	/**
	 * newItems must not be null, because addAll is called on it directly.
	 */
	public void setItems(ArrayList<InfoItem> newItems) {

		if (activeItems == null) {
			activeItems = new ArrayList<InfoItem>();
		}

		if (showInterestOnly) {
			if (interestItems == null) {
				interestItems = new ArrayList<InfoItem>();
			}
			if (needsReset) {
			} else {
				interestItems.clear();
				needsReset = true;
			}
			interestItems.addAll(newItems);
			selectActiveList();
		} else {
			if (needsReset) {
			} else {
				allItems.clear();
				needsReset = true;
			}
			allItems.addAll(newItems);
			selectActiveList();
		}
		super.notifyDataSetChanged();
	}

	/**
	 * Assigns the list itself, so later additions to the selected list show up in activeItems. If
	 * interest mode is chosen before any interest items arrive, activeItems becomes null and
	 * getCount reports 0.
	 */
	public void selectActiveList() {
		if (showInterestOnly) {
			activeItems = interestItems;
		} else {
			activeItems = allItems;
		}
	}

	@Override
	public int getCount() {
		return (activeItems != null ? activeItems.size() : 0);
	}

	public InfoItem getItemAt(int position) {
		return activeItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 信息列表点击事件
	@Override
	public void onItemClick(int position) {

		InfoItem item = activeItems.get(position);
		// Stores one click for this item under the "I" category before leaving the list.
		statistics.saveClick(item.getId(), "I", item.getType(), 1);

		item.setPosition(position);

		Intent intent = new Intent(context, InformationDetailWebActivity.class);

		intent.putExtra("inforId", item.getId());
		intent.putExtra("inforTitle", item.getTitle());
		intent.putExtra("inforSmallImage", item.getSmallImage());
		intent.putExtra("currentInfor", item);

		// Request code 1 identifies this detail screen in the activity's onActivityResult.
		activity.startActivityForResult(intent, 1);
	}

	public final class ViewHolder {
		public TextView titleView;
		public TextView hitsView;
		public TextView timeView;
		public ImageView image;
		public ColorStateList titleColors;
		public ColorStateList hitsColors;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(
					R.layout.information_listview_comm_item, null);
			holder.hitsView = (TextView) convertView
					.findViewById(R.id.infor_interest_tview);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.infor_date_tview);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.infor_title_tview);
			holder.image = (ImageView) convertView
					.findViewById(R.id.infor_listitem_imgs);
			// The layout's original colors are kept so that a row recycled from a read item can be
			// reset to them.
			holder.titleColors = holder.titleView.getTextColors();
			holder.hitsColors = holder.hitsView.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InfoItem item = activeItems.get(position);
		// 热度处理
		int hits = item.getHits();
		// Counts of 10000 and above are shown in units of 万. For example, 25300 passes 2.53 to
		// formatDecimal.
		if (hits >= 10000) {
			holder.hitsView.setText(CommonUtils.formatDecimal(hits / 10000.0) + "万");
		} else {
			holder.hitsView.setText(item.getHits() + "");
		}

		String date = item.getCreateTime();
		if (date != null && !"".equals(date)) {
			holder.timeView.setText(date);
		} else {
			// Clearing is needed because a recycled row may still show another item's date.
			holder.timeView.setText("");
		}
		if (item.getReadFlag() == 1) {
			holder.titleView.setTextColor(this.context.getResources()
					.getColor(R.color.main_tab_textcolor));
			holder.hitsView.setTextColor(this.context.getResources()
					.getColor(R.color.main_tab_textcolor));
		} else {
			holder.titleView.setTextColor(holder.titleColors);
			holder.hitsView.setTextColor(holder.hitsColors);
		}

		holder.titleView.setText(item.getTitle());

		this.bitmapUtils.display(holder.image, item.getSmallImage());

		// A new listener on each bind captures the current position and replaces the one left from
		// the row's previous use.
		convertView
				.setOnClickListener(new CommonItemClickListener(this, position));
		return convertView;
	}

	/**
	 * @return the activeItems
	 */
	public ArrayList<InfoItem> getActiveItems() {
		return activeItems;
	}

}
