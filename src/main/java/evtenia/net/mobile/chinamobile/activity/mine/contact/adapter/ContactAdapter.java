/*
 * Binds a list of CourseInfo records to contact rows in a list view. addContacts appends to or
 * replaces the backing list and calls notifyDataSetChanged, and the list view then pulls rows
 * through getCount and getView. Each row shows the record's course id as the name, its last two
 * characters in a colored circle, and getCover as the department. Tapping a row hands the position
 * and record to a ContactItemClickListener.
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
public class ContactAdapter extends ActivityListAdapter {

	/**
	 * Backing list read by getCount, getItem and getView; addContacts is the only shown method
	 * that changes it.
	 */
	private List<CourseInfo> contacts = new ArrayList<CourseInfo>();
	/***
	 * 为false时，下次添加数据前先清空原有数据
	 */
	public boolean replaceMode = true;

	public ContactAdapter(Activity activity) {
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ContactViewHolder holder;

		final CourseInfo contact = contacts.get(position);
		// Row views are recycled: a new row is inflated and its child views are cached in a holder
		// stored as its tag, so a recycled convertView needs only getTag, and the cast in the else
		// branch holds because every row came from this branch.
		if (convertView == null) {
			holder = new ContactViewHolder();
			convertView = inflater.inflate(R.layout.contact_item_layout, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.contact_item_name);
			holder.headerImageView = (ImageView) convertView.findViewById(R.id.contact_item_header_img);
			holder.headerNameView = (TextView) convertView.findViewById(R.id.contact_item_header_name);
			holder.departmentView = (TextView) convertView.findViewById(R.id.contact_item_department);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		// 首字母显示
		if (contact.getCourseId().trim().length() > 2) {
			// Calls trim on getCourseId, so a null id throws NullPointerException; an id longer
			// than two characters after trimming shows its last two, e.g. " abcd " trims to "abcd"
			// (length 4) and substring(2) gives "cd", and shorter ids are shown whole.
			holder.headerNameView.setText(contact.getCourseId().trim()
					.substring(contact.getCourseId().trim().length() - 2));
		} else {
			holder.headerNameView.setText(contact.getCourseId().trim());
		}
		// The name line uses the untrimmed id, unlike the circle text.
		holder.nameView.setText(contact.getCourseId());
		
		holder.departmentView.setText(contact.getCover());
		
		/**头像圆圈颜色渐变*/
		int color = position % 24 * 3 + position / 24;
		// Color index is position % 24 * 3 + position / 24, e.g. 0 gives 0, 1 gives 3, 24 gives 1
		// and 25 gives 4, so positions 0 to 71 each get a distinct index from 0 to 71; mutate
		// gives this row its own drawable state so the color does not spill onto other views
		// sharing the background.
		GradientDrawable drawable = (GradientDrawable) holder.headerImageView
				.getBackground().mutate();
		drawable.setColor(activity.getResources().getColor(ContactColors
				.getContactColor(color)));

		// A new listener is attached on every bind so a recycled row opens the record now at this
		// position.
		convertView.setOnClickListener(new ContactItemClickListener(this, position, contact));
		return convertView;
	}

	/**
	 * 添加更多联系人到listview中
	 * 
	 * @param list
	 */
	public void addContacts(List<CourseInfo> list) {
		if (this.contacts == null) {
			this.contacts = new ArrayList<CourseInfo>();
		}
		// When replaceMode is false the old rows are dropped once and the flag is reset, so only
		// the next call replaces; e.g. after setting it false, adding 5 and then 3 records leaves
		// 8 rows.
		if (!replaceMode) {
			this.contacts.clear();
			replaceMode = true;
		}
		this.contacts.addAll(list);
		super.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(int position) {
	}
	
	/**
	 * 视图holder类
	 */
	public class ContactViewHolder {
		/*** 联系人名字 */
		public TextView nameView;
		/*** 头像名字 */
		public TextView headerNameView;
		/***所在部门*/
		public TextView departmentView;
		/*** 头像 */
		public ImageView headerImageView;
	}
}
