/*
 * Shows one flat list of information items in search_info_item rows. setItems adds to items, and
 * getView binds each row. Each row's InfoItemClickListener calls onItemClick, which saves a click
 * statistic and starts the detail activity for a result.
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

public class InformationListAdapter extends ActivityListAdapter {

	private CacheStore statistics;
	/**
	 * With the default of true, each setItems appends a batch. A caller sets it to false to make
	 * the next setItems replace the list, and after that it returns to true.
	 */
	public boolean needsReset = true;
	private ArrayList<InfoItem> items;

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public InformationListAdapter(Activity activity) {
		super(activity);
		if (statistics == null) {
			statistics = new CacheStore(context);
		}
	}

	/**
	 * The list is created on the first call, and until then getCount returns 0. newItems must be
	 * non-null.
	 */
	public void setItems(ArrayList<InfoItem> newItems) {
		if (items == null) {
			items = new ArrayList<InfoItem>();
		}
		if(needsReset) {
		} else {
			items.clear();
			needsReset = true;
		}
		items.addAll(newItems);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (items != null ? items.size() : 0);
	}

	public InfoItem getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 信息列表点击事件
	@Override
	public void onItemClick(int position) {

		InfoItem item = items.get(position);
		statistics.saveClick(item.getId(), "I", item.getType(), 1);

		Intent intent = new Intent(context,
				InformationDetailWebActivity.class);

		// Passing the whole item under "currentInfor" requires InfoItem to be Serializable or
		// Parcelable for this putExtra overload.
		intent.putExtra("inforId", item.getId());
		intent.putExtra("inforTitle", item.getTitle());
		intent.putExtra("inforSmallImage", item.getSmallImage());
		intent.putExtra("currentInfor", item);

		activity.startActivityForResult(intent, 1);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.search_info_item, null);

			holder.hitsView = (TextView) convertView
					.findViewById(R.id.infomation_hits);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.infomation_createtime);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.infomation_title);

			holder.image = (ImageView) convertView
					.findViewById(R.id.infomation_img);
			// Captured once per inflated row, before any read color is applied.
			holder.titleColors = holder.titleView.getTextColors();
			holder.hitsColors = holder.hitsView.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InfoItem item = items.get(position);

		// Colors are set on every bind, not only for read items, because this row view may have
		// shown a read item before.
		if (item.getReadFlag() == 1) {
			holder.titleView.setTextColor(this.context.getResources()
					.getColor(R.color.main_tab_textcolor));
			holder.hitsView.setTextColor(this.context.getResources()
					.getColor(R.color.main_tab_textcolor));
		} else {
			holder.titleView.setTextColor(holder.titleColors);
			holder.hitsView.setTextColor(holder.hitsColors);
		}
		// 热度处理
		int hits = item.getHits();
		// For example, 9999 is shown as "9999", while 12000 passes 1.2 to formatDecimal and
		// appends 万.
		if (hits >= 10000) {
			holder.hitsView.setText(CommonUtils.formatDecimal(hits / 10000.0) + "万");
		} else {
			holder.hitsView.setText(item.getHits() + "");
		}

		String date = item.getCreateTime();
		if (date != null && !"".equals(date)) {
			holder.timeView.setText(date);
		} else {
			holder.timeView.setText("");
		}
		holder.titleView.setText(item.getTitle());
		this.bitmapUtils.display(holder.image, item.getSmallImage());

		// Each bind creates a new listener, so a click reports this row's current position.
		convertView.setOnClickListener(new InfoItemClickListener(this, position));

		return convertView;
	}

	public final class ViewHolder {
		public TextView titleView;
		public TextView hitsView;
		public TextView timeView;
		public ImageView image;
		public ColorStateList titleColors;
		public ColorStateList hitsColors;

	}

	/**
	 * @return the items
	 */
	public ArrayList<InfoItem> getItems() {
		return items;
	}

}
