/*
 * Applies the same row binding as the contact list to search results. addContacts fills the list,
 * and the list view reads it through getCount and getView. Each row shows the course id, its last
 * two characters in a colored circle, and getRoom as the company. The class extends BaseAdapter
 * directly and keeps its own Activity, which ContactSearchClickListener reads to open the detail
 * screen.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.course.CourseInfo;
import evtenia.net.mobile.chinamobile.utils.ContactColors;

/**联系人搜索适配器*/
public class ContactSearchAdapter extends BaseAdapter {
	/**
	 * Package-visible so ContactSearchClickListener can start activities from it; also the context
	 * for inflating rows and reading colors.
	 */
	Activity activity;
	private List<CourseInfo> contacts = new ArrayList<CourseInfo>();
	/**
	 * When false, the next addContacts clears the current results first and sets this back to
	 * true.
	 */
	public boolean replaceMode = true;

	/**
	 * 联系人搜索适配器构造方法
	 * @param activity
	 */
	public ContactSearchAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ContactSearchViewHolder holder;
		
		final CourseInfo contact = contacts.get(position);
		// Only a newly inflated row gets a holder as its tag; recycled rows reuse it and skip the
		// findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.contact_search_adapter_item, null);
			holder = new ContactSearchViewHolder();
			/***单位*/
			holder.companyView = (TextView) convertView.findViewById(R.id.company);
			/***名称简写*/
			holder.headerNameView = (TextView) convertView.findViewById(R.id.contact_item_header_name);
			/** 名称*/
			holder.nameView = (TextView) convertView.findViewById(R.id.contact_item_name);
			/***头像*/
			holder.headerImageView = (ImageView) convertView.findViewById(R.id.contact_item_header_img);
			convertView.setTag(holder);
		} else {
			holder = (ContactSearchViewHolder) convertView.getTag();
		}
		/***首字母显示*/
		if ( contact.getCourseId().length() > 2) {
			// Unlike ContactAdapter, the id is not trimmed here, so spaces count: "ab " has length
			// 3 and shows "b "; a null id throws NullPointerException.
			holder.headerNameView.setText(contact.getCourseId().substring(
					contact.getCourseId().length() - 2));
		} else {
			holder.headerNameView.setText(contact.getCourseId());
		}
		holder.nameView.setText(contact.getCourseId());
		/***所在公司*/
		String company = contact.getRoom();
		holder.companyView.setText(company);
		// Same color spread as the contact list, e.g. 2 gives 6 and 26 gives 7, so neighboring
		// rows get indices three apart.
		int color = position % 24 * 3 + position / 24;
		
		/**头像渐变颜色*/
		GradientDrawable drawable = (GradientDrawable) holder.headerImageView
				.getBackground().mutate();
		// The background was mutated first, so this color applies only to this row.
		drawable.setColor(activity.getResources().getColor(ContactColors
				.getContactColor(color)));

		// Rebound on every getView so a recycled row carries the current position and record.
		convertView.setOnClickListener(new ContactSearchClickListener(this, position, contact));
		
		return convertView;
	}


	/**
	 * 增加搜索结果数据
	 * @param list
	 */
	public void addContacts(List<CourseInfo> list) {
		if (this.contacts == null) {
			this.contacts = new ArrayList<CourseInfo>();
		}
		// Example: after replaceMode is set false, a new search of 4 results replaces the old
		// ones, and a later call made without resetting the flag appends.
		if (!replaceMode) {
			this.contacts.clear();
			replaceMode = true;
		}
		this.contacts.addAll(list);
		super.notifyDataSetChanged();
	}

	/**
	 * ui holder类
	 * 
	 *
	 */
	private class ContactSearchViewHolder{
		/***头像简写*/
		private TextView headerNameView;
		/***联系人名字*/
		private TextView nameView;
		/***联系人所属公司名称*/
		private TextView companyView;
		/***头像*/
		private ImageView headerImageView;
	}
	
}
