/*
 * Binds Topic items to list rows showing image, title, author, creation time and reply count.
 * getView inflates a row once, keeps its views in a TopicViewHolder tag, and refills them for each
 * position. setTopics swaps the list that getCount, getItem and getView read, then asks the list
 * to redraw.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.model.TopicModel.Topic;

import com.lidroid.xutils.BitmapUtils;

public class TopicListAdapter extends ArrayAdapter {
	
	/**
	 * The initial empty list is always replaced by the constructor's argument.
	 */
	private List<Topic> topics = new ArrayList<Topic>();
	private LayoutInflater inflater;
	private BaseActivity activity;
	
	/**
	 * The course image loader is taken from the application and shared with other adapters that
	 * fetch it.
	 */
	private BitmapUtils bitmapUtils;

	@Override
	public Object getItem(int pos) {
		return getTopic(pos);
	}
	
	public TopicListAdapter(BaseActivity activity, List<Topic> topics) {
		// Resource id 0 is passed because rows are inflated in getView from a fixed layout.
		super(activity, 0, topics);
		this.activity = activity;
		this.topics = topics;
		this.inflater = LayoutInflater.from(this.activity);
		bitmapUtils = ((MlsApplication)activity.getApplication()).getCourseBitmapUtils();
	}
	
	public void setTopics(List<Topic> topics) {
		this.topics = topics;
		// Visible rows rebind from the new list after this notification.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return topics.size();
	}
	
	
	
	public Topic getTopic(int pos) {
		return topics.get(pos);
	}
	
	@Override
	public long getItemId(int pos) {
		return pos;
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		
		TopicViewHolder holder = null;
		
		// Only a new row inflates the layout and looks up its children. A recycled row reuses the
		// holder from its tag.
		if (convertView == null ) {
			holder = new TopicViewHolder();
			convertView = inflater.inflate(R.layout.interact_topic_listview_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.topic_listitem_imgs);
			holder.title = (TextView) convertView.findViewById(R.id.topic_listitem_title);
			holder.name = (TextView) convertView.findViewById(R.id.topic_listitem_name);
			holder.dateTime = (TextView) convertView.findViewById(R.id.topic_listitem_dtime);
			holder.reply = (TextView) convertView.findViewById(R.id.topic_listitem_reply);
			convertView.setTag(holder);
		} else {
			holder = (TopicViewHolder) convertView.getTag();
		}
		
		// The topic is read after the holder is ready, so fresh and recycled rows share the
		// binding code below.
		Topic topic = this.topics.get(pos);
		
		bitmapUtils.display(holder.image, topic.getImageUrl());
		holder.title.setText(topic.getTitle());
		holder.name.setText(topic.getAuthor());
		// String.valueOf shows the raw stored time and reply count. A bare int given to setText
		// would be taken as a resource id.
		holder.dateTime.setText(String.valueOf(topic.getCreateTime()));
		holder.reply.setText(String.valueOf(topic.getReplyCount()));
		
		return convertView;
	}
	
	
	/**
	 * Holds one row's child views between binds.
	 */
	public final class TopicViewHolder {
		public ImageView image;
		public TextView title;
		public TextView name;
		public TextView dateTime;
		public TextView reply;
	}
}
