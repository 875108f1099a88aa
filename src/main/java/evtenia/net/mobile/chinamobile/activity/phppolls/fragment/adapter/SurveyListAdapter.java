/*
 * Backs a survey list with two lists, normal and search results, and points displayItems at
 * whichever one searchMode selects. appendItems adds a page to the active list; it clears the list
 * first whenever needsReset is false and then sets it true, so callers reset the flag to start
 * over. getView inflates or recycles a row, binds it through ViewHolder, and attaches an
 * ItemClickListener for the row's survey.
 */
package evtenia.net.mobile.chinamobile.activity.phppolls.fragment.adapter;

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
import evtenia.net.mobile.chinamobile.model.survey.Survey;

/**
 * 问卷调查列表适配器
 * 
 *
 */
public class SurveyListAdapter extends ActivityListAdapter {

	private Activity ownerActivity;
	/**
	 * False means the next appendItems clears the active list before adding to it.
	 */
	public boolean needsReset = false;
	public boolean searchMode = false;
	private BitmapUtils imageLoader;
	private ArrayList<Survey> surveyList;
	private ArrayList<Survey> searchResults;
	/**
	 * Refers to surveyList or searchResults itself, not a copy.
	 */
	private ArrayList<Survey> displayItems;

	public SurveyListAdapter(Activity activity) {
		super(activity);
		this.ownerActivity = activity;
		if (imageLoader == null) {
			imageLoader = new BitmapUtils(activity,
					Environment.getExternalStorageDirectory()	+ "/ExampleApp/cache/");
			imageLoader.configThreadPoolSize(2)
					.configDefaultLoadingImage(R.drawable.gensee_user);
		}
	}

	@Override
	public int getCount() {
		// Stays zero until the first appendItems assigns displayItems.
		if (displayItems != null) {
			return displayItems.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return displayItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("cast")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Survey survey = this.displayItems.get(position);

		// A new row gets a ViewHolder whose views are injected by annotation; a recycled row
		// reuses its holder and rebinds it through setItem.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.phppoll_survey_list_item,
					null);
			ViewHolder vh = new ViewHolder(survey);
			ViewUtils.inject(vh, convertView);
			convertView.setTag(vh);
			vh.bindData();
		} else {
			((ViewHolder) convertView.getTag()).setItem(survey);
		}

		// Replaced on every bind, so a recycled row opens the survey it now shows.
		convertView.setOnClickListener(new ItemClickListener(this, survey));
		return convertView;
	}

	public void appendItems(List<Survey> list) {
		if (this.displayItems == null) {
			this.displayItems = new ArrayList<Survey>();
		}
		if (this.searchMode) {
			if (this.searchResults == null) {
				this.searchResults = new ArrayList<Survey>();
			}
			// Example: after a refresh sets needsReset false, a 10-item page replaces the old
			// rows. The next page finds the flag true and grows the list to 20.
			if (!this.needsReset) {
				this.needsReset = true;
				this.searchResults.clear();
			}
			this.searchResults.addAll(list);
			refreshDisplay();
		} else {
			if (this.surveyList == null) {
				this.surveyList = new ArrayList<Survey>();
			}
			if (!this.needsReset) {
				this.needsReset = true;
				this.surveyList.clear();
			}
			this.surveyList.addAll(list);
			refreshDisplay();
		}
		super.notifyDataSetChanged();
	}

	/**
	 * Leaving search mode also empties searchResults.
	 */
	public void refreshDisplay() {
		if (this.searchMode) {
			this.displayItems = this.searchResults;
		} else {
			if (this.searchResults != null) {
				this.searchResults.clear();
			}
			this.displayItems = this.surveyList;
		}
	}

	@SuppressWarnings("cast")
	public class ViewHolder {
		@ViewInject(R.id.survey_list_title)
		public TextView title;
		@ViewInject(R.id.survey_type_txt)
		public TextView typeText;
		@ViewInject(R.id.survey_time_txt)
		public TextView timeText;
		@ViewInject(R.id.survey_listitem_image)
		public ImageView image;
		public Survey item;

		public ViewHolder(Survey item) {
			this.item = item;
		}

		public void bindData() {
			this.title.setText(this.item.getTitle());
			this.typeText.setText(this.item.getTypeText());
			// Codes A to E set the type color. Any other code keeps the view's current color,
			// which on a recycled row is the previous item's.
			String typeCode = this.item.getTypeCode();
			if ("A".equals(typeCode)) {
				this.typeText.setTextColor(activity.getResources().getColor(
						R.color.survey_orange));
			} else if ("B".equals(typeCode)) {
				this.typeText.setTextColor(activity.getResources().getColor(
						R.color.survey_bule));
			} else if ("C".equals(typeCode)) {
				this.typeText.setTextColor(activity.getResources().getColor(
						R.color.gray));
			} else if ("D".equals(typeCode)) {
				this.typeText.setTextColor(activity.getResources().getColor(
						R.color.black));
			} else if ("E".equals(typeCode)) {
				this.typeText.setTextColor(activity.getResources().getColor(
						R.color.black));
			}
			this.timeText.setText(this.item.getStartTime() + " 至 "
					+ this.item.getEndTime());
			String imgLink = this.item.getImageUrl();
			imageLoader.display(image, "http://" + AppConfig.serverDomain
					+ imgLink);
		}

		public void setItem(Survey item) {
			this.item = item;
			bindData();
		}
	}

	/**
	 * Row clicks go through the ItemClickListener attached in getView instead.
	 */
	@Override
	public void onItemClick(int position) {
	}

}
