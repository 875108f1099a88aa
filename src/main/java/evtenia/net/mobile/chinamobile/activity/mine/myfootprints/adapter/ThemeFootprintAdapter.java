/*
 * Binds visited themes to rows showing the image, the title, the visit time and up to four
 * category tags, with a right-hand part of fixed width as the delete target. A row tap opens the
 * special subject detail or toggles the entry's checked flag, depending on clickOpensDetail, and
 * updateItems rebuilds the selected list and reports its size. A delete goes from deleteItem to
 * the request and its callback, then to a collapse animation whose end listener removes the entry
 * and has the fragment reload from page one. The loading flag keeps deletes from overlapping.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfootprints.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ApiMessages;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.NewSpecailAreaDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.myfootprints.fragment.FootprintListFragment;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.model.player.PlayerState;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

/**
 * List adapter for theme footprint rows, using the same layout and delete flow as the course
 * adapter. Selection is stored in isChecked, edit mode in isEditing, and the server id comes from
 * getId.
 */
public class ThemeFootprintAdapter extends BaseAdapter {



	
	private LayoutInflater inflater;
	private BitmapUtils imageLoader;

	/**
	 * When true, the next updateItems call adds its argument after the current items instead of
	 * replacing them; the callers shown here clear it first.
	 */
	public boolean appending;
	/**
	 * Set from each row's editing flag in getView, so it reflects the most recently bound row.
	 */
	public boolean editable;

	/**
	 * True while a delete request is pending; deleteItem ignores taps until a failure path in the
	 * delete callback clears it.
	 */
	public boolean loading;

	/**
	 * Owning fragment. The delete flow checks its loading state and loading view, and the
	 * animation listener resets its paging and reloads it.
	 */
	FootprintListFragment listener;

	private int itemWidth;


	
	/**
	 * The list shown by the adapter; it is package-private so the animation listener can remove
	 * the deleted entry directly.
	 */
	List<PlayerState> items = new ArrayList<PlayerState>();



	/**
	 * Entries whose checked flag was set at the last updateItems call; only its size is reported.
	 */
	private List<PlayerState> selectedItems = new ArrayList<PlayerState>();

	
	private Activity context;

	public ThemeFootprintAdapter(Activity context, int width, FootprintListFragment.ListListener countListener, FootprintListFragment listener) {
		this.context = context;
		this.itemWidth = width;

		this.countListener = countListener;
		this.listener = listener;

		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}
		if (imageLoader == null) {
			// The Activity's application must be an MlsApplication, since it is cast to get the
			// shared image loader.
			imageLoader = ((MlsApplication) context.getApplication()).getCourseBitmapUtils();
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

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift after an earlier entry is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final PlayerState item = items.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_foot_print_theme_layout,
					parent, false);
			initViewHolder(convertView);
		}else{
			ThemeViewHolder holder = (ThemeViewHolder) convertView.getTag();
			// A view marked removed was collapsed to GONE by the delete animation, so a fresh row
			// is inflated rather than reused.
			if (holder.removed) {
				convertView = inflater.inflate(R.layout.adapter_foot_print_theme_layout,
						parent, false);
				initViewHolder(convertView);
			}
		}
		final ThemeViewHolder holder = (ThemeViewHolder) convertView.getTag();

		if (items.get(position).isChecked()) {
			holder.checkBox.setBackgroundResource(R.drawable.favorite_checked);
		}else {
			holder.checkBox.setBackgroundResource(R.drawable.favorite_uncheck);
		}
		// The check area is shown only for entries in editing mode.
		if (items.get(position).isEditing()) {
			editable = true;
			holder.checkLayout.setVisibility(View.VISIBLE);
		}else {
			editable = false;
			holder.checkLayout.setVisibility(View.GONE);
		}

		// the left item's width is full, right item's width is {@code itemWidth}

		LayoutParams leftParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		holder.leftItem.setLayoutParams(leftParams);

		LayoutParams rightParams = new LayoutParams(itemWidth,
				LayoutParams.MATCH_PARENT);
		// The right part always takes the fixed itemWidth from the constructor.
		holder.rightItem.setLayoutParams(rightParams);


		holder.title.setText(item.getTitle());

		// The visit time fills the last-time text, and the image address goes to the image loader.
		holder.lastTimeText.setText(item.getVisitTime());

		String category = item.getCategory();

		imageLoader.display(holder.image,item.getImageUrl());
		// A null or blank category adds no tags. Otherwise the comma-separated values become tag
		// views; for example, "a,b,c,d,e" shows a, b, c and d.
		if (category != null && !CommonUtils.isBlank(category)) {
			String[] types = category.split(",");
			// Tags left from the view's previous binding are cleared before the new ones are
			// added.
			holder.signLayout.removeAllViews();
			for (int i = 0; i < types.length; i++) {
				// Values after the fourth are skipped, though the loop still walks the whole
				// array.
				if (i < 4) {
					TextView text = new TextView(context);
					text.setText(types[i]);
					text.setTextSize(11);
					LayoutParams params = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					// The first tag sits flush left and later tags get a 5 dp left gap; each tag
					// has a 2 dp bottom margin.
					if (i == 0){
						params.setMargins(0, 0, 0, DensityUtils.dpToPx(context, 2));
					}else {
						params.setMargins(DensityUtils.dpToPx(context, 5), 0, 0, DensityUtils.dpToPx(context, 2));
					}
					text.setLayoutParams(params);
					text.setTextColor(context.getResources().getColor(R.color.photolinegrey));
					text.setBackgroundResource(R.drawable.home_favorite_type_textview);
					holder.signLayout.addView(text);

				}
			}
		}

		convertView.setOnClickListener(new ThemeItemClickListener(this,position));
		// Listeners are created on each bind so they capture this row's current position, entry
		// and view.
		holder.rightItem.setOnClickListener(new ThemeCheckClickListener(this,item,convertView,position));
		return convertView;
	}


	public void deleteItem(Long startTime,View view,int position){
		// A delete starts only when none is pending and the fragment is not loading; otherwise the
		// tap does nothing.
		if (!loading && !listener.isLoading()) {
			LogUtils.logDebug("loadingData:" + loading);
			loading = true;
			requestDelete(startTime,view,position);
		}
	}






	/**
	 * Takes a primitive long, so a null startTime passed to deleteItem throws when unboxed. Sends
	 * type 1 with the zone id.
	 */
	private void requestDelete(long startTime,View view,int position){
		ApiMessages.LiveRequest.Builder builder = ApiMessages.LiveRequest.newBuilder();
		builder.setType(String.valueOf(1));
		builder.setId(startTime);
		HttpRequest2 request = new HttpRequest2(AppConfig.deleteHistoryUrl, null);
		request.setBody(builder.build().toByteArray());
		request.runAsync(context);

		// The callback gets the row view and position so that, on success, it can animate and
		// remove exactly that row.
		request.setCallback(new ThemeDeleteCallback(this,view,position));

	}



	void onItemAction(View v, int position) {
		if (clickOpensDetail) {
			// The detail screen gets a new SpecialSubject built from the id, image and
			// title.
			SpecialSubject subject = new SpecialSubject();
			subject.setId(items.get(position).getId());
			// The image URL is stored through setFormat on the subject.
			subject.setFormat(items.get(position).getImageUrl());
			subject.setTitle(items.get(position).getTitle());
			Intent intent = new Intent();
			intent.putExtra("subject", subject);
			intent.setClass(context, NewSpecailAreaDetailActivity.class);
			// Started without a request code, unlike the course detail, so no result returns to
			// this activity.
			context.startActivity(intent);
		}else {
			// In selection mode a tap flips the row's checked flag instead of navigating.
			toggleSelection(position);
		}

	}
	
	protected void toggleSelection(int position) {
		if (items.get(position).isChecked()) {
			items.get(position).setChecked(false);
		}else{
			items.get(position).setChecked(true);
		}
		// appending is cleared so updateItems replaces the list with its own contents rather than
		// doubling it, then redraws the rows and reports the count.
		appending = false;
		updateItems(items);
	}
	
	public void updateItems(List<PlayerState> items) {
		// This copies first because callers pass this.items itself, and clearing before copying
		// would leave it empty. When appending is set, the argument is added to the end instead.
		// Afterwards the selection is rebuilt from the isChecked flags, the count is reported, and
		// an empty list shows the empty state.
		List<PlayerState> list = new ArrayList<PlayerState>();

		list.addAll(items);
		if (!appending) {
			this.items.clear();
			this.items.addAll(list);
		} else{
			// For example, showing [a, b] with appending set and passed [c] gives [a, b, c].
			this.items.addAll(items);
		}

		selectedItems.clear();
		for (int i = 0; i < this.items.size(); i++) {
			if (this.items.get(i).isChecked()) {
				selectedItems.add(this.items.get(i));
			}
		}

		// The count listener may be null. Otherwise it gets the number of checked entries; for
		// example, 3 checked out of 4 reports 3.
		if (countListener != null) {
			countListener.onCountChanged(selectedItems.size());
		}
		if (this.items.size() == 0) {
			if (listener != null) {
				listener.showEmptyState();
			}
		}

		notifyDataSetChanged();
	}
	
	/**
	 * Holds one row's views, stored on the row through its tag; removed marks a row collapsed by
	 * the delete animation.
	 */
	class ThemeViewHolder{
		private ImageView checkBox;
		private ImageView image;
		private LinearLayout leftItem;
		private LinearLayout rightItem;
		private TextView title;
		private TextView lastTimeText;
		private LinearLayout signLayout;
		private LinearLayout checkLayout;

		boolean removed;

		private ThemeViewHolder() {}
	}
	
	private void initViewHolder(View view) {
		ThemeViewHolder holder = new ThemeViewHolder();
		holder.checkBox = (ImageView) view.findViewById(R.id.foot_theme_check);
		holder.image = (ImageView) view.findViewById(R.id.foot_theme_image);

		holder.title = (TextView) view.findViewById(R.id.foot_theme_title);
		holder.lastTimeText = (TextView) view.findViewById(R.id.theme_last_time_txt);
		holder.signLayout = (LinearLayout) view.findViewById(R.id.foot_theme_sign_layout);

		holder.leftItem = (LinearLayout) view.findViewById(R.id.foot_theme_left_item);
		holder.rightItem = (LinearLayout) view.findViewById(R.id.foot_theme_right_item);
		holder.checkLayout = (LinearLayout) view.findViewById(R.id.foot_theme_check_layout);
		view.setTag(holder);
	}

	/**
	 * Called by the delete callback on success. The entry leaves the list when the animation ends,
	 * not here.
	 */
	final void removeItemWithAnimation(final View view,final int position) {
		startCollapseAnimation(view, new ThemeAnimationListener(this, position, view));
	}

	private void startCollapseAnimation(final View view,AnimationListener listener) {

        // The height measured at the last layout is the collapse's starting point.
        final int initialHeight = view.getMeasuredHeight();



        Animation anim = new CollapseAnimation(this,view,initialHeight);

        if (listener != null) {
            anim.setAnimationListener(listener);
        }
        // The collapse lasts 200 ms, the same as for course rows.
        anim.setDuration(200);
        view.startAnimation(anim);
    }

	/**
	 * True by default, so taps open the subject detail; false makes taps toggle selection.
	 */
	public boolean clickOpensDetail = true;


	private FootprintListFragment.ListListener countListener;

	/**
	 * Returns the live list itself, so callers that change it must refresh the adapter themselves.
	 */
	public List<PlayerState> getItems() {
		return items;
	}

	public void setClickOpensDetail(boolean clickOpensDetail) {
		this.clickOpensDetail = clickOpensDetail;
	}
}
