/*
 * Binds a caller-supplied list of CourseInfo records to contact rows. setContacts swaps in the
 * whole list and refreshes, and getView shows each trimmed course id with its last two characters
 * in a colored circle. Unlike ContactAdapter, it binds no department line and replaces the list
 * instead of appending. Tapping a row opens the detail screen through SortItemClickListener, which
 * waits for a result.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinamobile.model.course.CourseInfo;
import evtenia.net.mobile.chinamobile.utils.ContactColors;

/**
 * 联系人adapter
 * 
 * 
 */
public class ContactSortAdapter extends ActivityListAdapter {
	
	/**
	 * Replaced wholesale by setContacts, which keeps the caller's list object, so changes the
	 * caller later makes to it show on the next refresh; passing null makes getCount throw.
	 */
	private List<CourseInfo> contacts = new ArrayList<CourseInfo>();

	public ContactSortAdapter(Activity activity) {
		super(activity);
	}

	/**
	 * 获取数据条数
	 */
	@Override
	public int getCount() {
		return contacts.size();
	}

	/**
	 * 获取单个联系人信息
	 */
	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	/**
	 * 获取数据在数组中所在位置
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取视图方法
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactSortViewHolder holder;
		final CourseInfo contact = contacts.get(position);

		// Inflates the same row layout as ContactAdapter but binds only the name, the circle text
		// and the circle image.
		if (convertView == null) {
			holder = new ContactSortViewHolder();
			convertView = inflater.inflate(R.layout.contact_item_layout, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.contact_item_name);
			holder.headerImageView = (ImageView) convertView.findViewById(R.id.contact_item_header_img);
			holder.headerNameView = (TextView) convertView.findViewById(R.id.contact_item_header_name);
			convertView.setTag(holder);
		} else {
			holder = (ContactSortViewHolder) convertView.getTag();
		}
		// For a trimmed id longer than two characters the circle shows the last two, e.g. "wxyz"
		// shows "yz"; a null id throws NullPointerException.
		if (contact.getCourseId().trim().length() > 2) {
			holder.headerNameView.setText(contact.getCourseId().trim()
					.substring(contact.getCourseId().trim().length() - 2));
		} else {
			holder.headerNameView.setText(contact.getCourseId().trim());
		}
		holder.nameView.setText(contact.getCourseId().trim());

		// Same color spread as the other adapters, e.g. 48 gives 2 and 49 gives 5.
		int color = position % 24 * 3 + position / 24;
		GradientDrawable drawable = (GradientDrawable) holder.headerImageView.getBackground().mutate();
		drawable.setColor(activity.getResources().getColor(ContactColors.getContactColor(color)));
		 // A new listener per bind keeps recycled rows tied to the current record.
		 convertView.setOnClickListener(new SortItemClickListener(this, contact, position));
		 return convertView;
	}
	
	/**
	 * 设置联系人数据并刷新列表
	 * 
	 * @param contacts
	 */
	public void setContacts(List<CourseInfo> contacts) {
		this.contacts = contacts;
		// Needed so the list view re-reads the new list's size and rows.
		super.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(int position) {
	}

	/**
	 * 视图holder类
	 */
	public class ContactSortViewHolder {
		/***
		 * 联系人名字
		 */
		public TextView nameView;
		/***
		 * 名字简称
		 */
		public TextView headerNameView;
		/***
		 * 头像
		 */
		public ImageView headerImageView;
	}
}
