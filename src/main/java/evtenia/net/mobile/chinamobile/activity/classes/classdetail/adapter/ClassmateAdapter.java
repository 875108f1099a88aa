/*
 * Adapter for the classmate list, one row per user with name, phone, email and department. Rows
 * arrive through addClassmates, which appends by default; setting the public needsReset flag to
 * false makes the next call clear the list first, after which the flag is true again. Before the
 * first call the list is null and the count is zero.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;

public class ClassmateAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts true; only addClassmates writes it back, and only from false to true.
	 */
	public boolean needsReset = true;
	private LayoutInflater inflater;
	private List<UserInfo2> classmates;

	public ClassmateAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return classmates != null ? classmates.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return classmates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassmateViewHolder holder;
		// A row is inflated only without a recycled view; the holder in the tag keeps the four
		// text views.
		if (convertView == null) {
			holder = new ClassmateViewHolder();
			convertView = inflater.inflate(
					R.layout.trainclass_classmate_listview_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.name_tv);
			holder.phoneView = (TextView) convertView
					.findViewById(R.id.phone_tv);
			holder.emailView = (TextView) convertView
					.findViewById(R.id.email_tv);
			holder.unitView = (TextView) convertView
					.findViewById(R.id.unit_tv);
			convertView.setTag(holder);
		} else {
			holder = (ClassmateViewHolder) convertView.getTag();
		}
		UserInfo2 userInfo = classmates.get(position);
		holder.nameView.setText(userInfo.getUserName());
		holder.phoneView.setText(userInfo.getPhone());
		holder.emailView.setText(userInfo.getEmail());
		holder.unitView.setText(userInfo.getDepartment());
		return convertView;
	}

	public final class ClassmateViewHolder {
		public TextView nameView;
		public TextView phoneView;
		public TextView emailView;
		public TextView unitView;
	}
	
	public void addClassmates(ArrayList<UserInfo2> infosList){
		// The list is created on the first add, so an adapter never given data reports zero rows.
		if(classmates==null){
			classmates = new ArrayList<UserInfo2>();
		}
		if(!needsReset){
			classmates.clear();
			needsReset = true;
		}
		// infosList must not be null, as ArrayList.addAll throws on null.
		classmates.addAll(infosList);
		super.notifyDataSetChanged();
		
	}
}
