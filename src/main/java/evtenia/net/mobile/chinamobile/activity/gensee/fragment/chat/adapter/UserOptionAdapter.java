/*
 * Lists chat users by name, inflating one row per UserInfo. An OptionHolder stored as each row's
 * tag keeps the name view, so recycled rows skip the view lookup.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.fragment.chat.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gensee.routine.UserInfo;

import java.util.List;

import evtenia.net.mobile.chinamobile.R;

/**
 * 聊天的用户选择列表
 */
public class UserOptionAdapter extends BaseAdapter {

	/**
	 * Kept by reference from the constructor; it must be non-null, and changes made to it by the
	 * caller appear only once the caller notifies the adapter.
	 */
	private List<UserInfo> users;
	
	private Activity activity;
	
	public UserOptionAdapter(Activity activity, List<UserInfo> users) {
		this.users = users;
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		OptionHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.gensee_chat_option_list_item, null);
			holder = new OptionHolder();
			// The name view is looked up once per inflated row; recycled rows take it from the
			// tag.
			holder.nameView = (TextView) convertView.findViewById(R.id.gensee_option_item_name);
			convertView.setTag(holder);
		} else {
			holder = (OptionHolder) convertView.getTag();
		}
		
		UserInfo info = users.get(position);
		holder.nameView.setText(info.getName());
		
		return convertView;
	}
	
	public class OptionHolder {
		TextView nameView;
	}

}
