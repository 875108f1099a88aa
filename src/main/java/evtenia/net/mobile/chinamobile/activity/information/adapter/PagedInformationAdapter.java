/*
 * Builds a list whose first row can be an image banner. In full-list mode, a reset setItems stores
 * all items and copies the first firstPageOffset of them into a new BannerPagerAdapter. The list
 * then shows the banner at row 0, followed by the items after those offsets. In interest-only mode
 * there is no banner, and rows map one-to-one to interestItems. The click listeners translate row
 * positions into activeItems indexes before calling onItemClick.
 */
package evtenia.net.mobile.chinamobile.activity.information.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinamobile.activity.information.InformationDetailWebActivity;
import evtenia.net.mobile.chinamobile.database.CacheStore;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;

public class PagedInformationAdapter extends ActivityListAdapter {

	public class ItemViewHolder {
		@ViewInject(R.id.infor_title_tview)
		public TextView titleView;

		@ViewInject(R.id.infor_interest_tview)
		public TextView hitsView;

		@ViewInject(R.id.infor_date_tview)
		public TextView timeView;

		@ViewInject(R.id.infor_listitem_imgs)
		public ImageView imageView;

		public InfoItem item;

		private ColorStateList defaultTitleColors;
		private ColorStateList defaultHitsColors;

		public ItemViewHolder(InfoItem anItem) {
			item = anItem;
		}

		/**
		 * A null item leaves the views unchanged.
		 */
		public void bindItem() {
			if (item != null) {
				if (defaultTitleColors == null) {
					defaultTitleColors = titleView.getTextColors();
					defaultHitsColors = hitsView.getTextColors();
				}
				if (item.getReadFlag() == 1) {
					titleView.setTextColor(context.getResources().getColor(
							R.color.main_tab_textcolor));
					hitsView.setTextColor(context.getResources().getColor(
							R.color.main_tab_textcolor));
				} else {
					titleView.setTextColor(defaultTitleColors);
					hitsView.setTextColor(defaultHitsColors);
				}
				titleView.setText(item.getTitle());
				// 热度处理
				int hits = item.getHits();
				if (hits >= 10000) {
					hitsView.setText(CommonUtils.formatDecimal(hits / 10000.0)
							+ "万");
				} else {
					hitsView.setText(item.getHits() + "");
				}

				String date = item.getCreateTime();
				if (date != null && !"".equals(date)) {
					timeView.setText(date);
				} else {
					timeView.setText("");
				}

				bitmapUtils.display(imageView, item.getSmallImage());
			}
		}

		public void setItem(InfoItem anItem) {
			item = anItem;
			bindItem();
		}
	}

	private CacheStore statistics;
	private BannerPagerAdapter bannerAdapter;
	private RelativeLayout pagerView;
	private ArrayList<InfoItem> allItems;
	private ArrayList<InfoItem> firstPageItems;
	private ArrayList<InfoItem> interestItems;
	private ArrayList<InfoItem> activeItems;
	private LayoutInflater inflater;
	/**
	 * When true, the next setItems replaces the selected list and, in full mode, rebuilds the
	 * banner. It then drops to false, so later calls append.
	 */
	public boolean needsReset = true;
	public boolean hasPager = false;
	/**
	 * The number of leading items that go to the banner. It is read when a reset setItems builds
	 * the banner and whenever rows are mapped, so it has to be set before that call.
	 */
	public int firstPageOffset;
	public boolean showInterestOnly = false;

	public PagedInformationAdapter(Activity activity) {
		super(activity);
		this.inflater = LayoutInflater.from(context);
		allItems = new ArrayList<InfoItem>();
		if (statistics == null) {
			statistics = new CacheStore(context);
		}
	}

	/**
	 * The raw size of the selected list, without the extra banner row that getCount may add.
	 */
	public int getActiveCount() {
		return (activeItems == null ? 0 : activeItems.size());
	}

	@Override
	public int getCount() {
		int count = 0;
		if (showInterestOnly) {
			count = (activeItems != null ? activeItems.size() : 0);
		} else {
			if (hasPager) {
				// For example, 10 items with firstPageOffset 3 give 7 item rows plus the banner, 8
				// in all. With only 2 items, max clamps to 0 and only the banner row remains.
				count = (activeItems != null ? (Math.max(activeItems.size() - firstPageOffset, 0) + 1)
						: 0);
			} else {
				count = (activeItems != null ? activeItems.size() : 0);
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return activeItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (showInterestOnly) {
			InfoItem item = activeItems.get(position);
			// A RelativeLayout, such as a recycled banner view, is never reused as an item row. A
			// fresh row is inflated instead.
			if (convertView == null || convertView instanceof RelativeLayout) {
				convertView = inflater.inflate(
						R.layout.information_listview_comm_item, null);
				ItemViewHolder vh = new ItemViewHolder(item);
				ViewUtils.inject(vh, convertView);

				convertView.setTag(vh);
				vh.bindItem();
			} else {
				ItemViewHolder vh = (ItemViewHolder) convertView.getTag();
				vh.setItem(item);
			}

			convertView.setOnClickListener(new PagedItemClickListener(this,
					position));
			return convertView;
		} else {
			if (position == 0 && hasPager) {
				return pagerView;
			} else {
				return getPlainView(position, convertView);
			}
		}
	}

	public View getPlainView(int position, View convertView) {
		InfoItem item;
		if (hasPager) {
			// Row 1 maps to index firstPageOffset, so with an offset of 3, row 1 shows item 3 and
			// row 7 shows item 9.
			item = activeItems.get(firstPageOffset + position - 1);
		} else {
			item = activeItems.get(position);
		}
		if (convertView == null || convertView instanceof RelativeLayout) {
			convertView = inflater.inflate(
					R.layout.information_listview_comm_item, null);
			ItemViewHolder vh = new ItemViewHolder(item);
			ViewUtils.inject(vh, convertView);
			convertView.setTag(vh);
			vh.bindItem();
		} else {
			ItemViewHolder vh = (ItemViewHolder) convertView.getTag();
			vh.setItem(item);
		}

		convertView
				.setOnClickListener(new PagedOffsetClickListener(this, position));
		return convertView;
	}

	// 信息列表点击事件
	@Override
	public void onItemClick(int offset) {

		InfoItem item = activeItems.get(offset);
		statistics.saveClick(item.getId(), "I", item.getType(), 1);

		item.setPosition(offset);

		Intent intent = new Intent(context, InformationDetailWebActivity.class);

		intent.putExtra("inforId", item.getId());
		intent.putExtra("inforTitle", item.getTitle());
		intent.putExtra("inforSmallImage", item.getSmallImage());
		intent.putExtra("currentInfor", item);

		activity.startActivityForResult(intent, 1);

	}

	public void setItems(List<InfoItem> newItems) {

		if (newItems != null) {
			if (activeItems == null) {
				activeItems = new ArrayList<InfoItem>();
			}

			if (showInterestOnly) {
				if (interestItems == null) {
					interestItems = new ArrayList<InfoItem>();
				}
				if (needsReset) {
					interestItems.clear();
					needsReset = false;
				}
				interestItems.addAll(newItems);
				selectActiveList();
			} else {
				if (needsReset) {
					if (firstPageItems == null) {
						firstPageItems = new ArrayList<InfoItem>();
					}
					firstPageItems.clear();
					int size = firstPageOffset;
					// Takes at most firstPageOffset items. A shorter list puts all its items in
					// the banner; for example, an offset of 3 with 2 items gives 2 pages.
					for (int i = 0; i < size; i++) {
						if (i < newItems.size()) {
							firstPageItems.add(newItems.get(i));
						}
					}
					allItems.clear();
					allItems.addAll(newItems);
					// A new banner layout and adapter are created on every reset, so the row that
					// getView returns for position 0 is replaced too.
					pagerView = (RelativeLayout) inflater.inflate(
							R.layout.cm_customviewpager_layout, null);
					bannerAdapter = new BannerPagerAdapter(context, pagerView,
							PagedInformationAdapter.this);
					bannerAdapter.setItems(firstPageItems);
					needsReset = false;
					selectActiveList();
				} else {
					// Appended batches only extend the list, and the banner keeps the items it got
					// at the last reset.
					allItems.addAll(newItems);
					selectActiveList();
				}
			}
		}
		super.notifyDataSetChanged();
	}

	public void selectActiveList() {
		if (showInterestOnly) {
			activeItems = interestItems;
		} else {
			activeItems = allItems;
		}
	}

	/**
	 * @return the activeItems
	 */
	public ArrayList<InfoItem> getActiveItems() {
		return activeItems;
	}

}
