/*
 * Binds PlayerState items to list rows with a course image, title, learn count and topic count.
 * getView inflates a row once, keeps its child views in an InteractViewHolder stored as the row's
 * tag, and refills them on each call. setInteracts swaps the list that getCount, getItem and
 * getView read, then asks the list to redraw.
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
import evtenia.net.mobile.chinamobile.model.player.PlayerState;

import com.lidroid.xutils.BitmapUtils;

public class InteractListAdapter extends ArrayAdapter {
	
	/**
	 * The initial empty list is always overwritten by the constructor. It only matters before
	 * construction finishes.
	 */
	private List<PlayerState> interacts = new ArrayList<PlayerState>();
	private LayoutInflater inflater;
	private BaseActivity activity;
	
	/**
	 * The course image loader is fetched from the application, so it is shared with other adapters
	 * that use it.
	 */
	private BitmapUtils bitmapUtils;

	@Override
	public Object getItem(int pos) {
		return getInteract(pos);
	}
	
	public InteractListAdapter(BaseActivity activity, List<PlayerState> interacts) {
		// Resource id 0 is passed because getView inflates its own layout.
		super(activity, 0, interacts);
		this.activity = activity;
		this.interacts = interacts;
		this.inflater = LayoutInflater.from(this.activity);
		bitmapUtils = ((MlsApplication)activity.getApplication()).getCourseBitmapUtils();
	}
	
	public void setInteracts(List<PlayerState> interacts) {
		this.interacts = interacts;
		// Makes visible rows rebind from the new list. Without it the list would keep showing
		// stale rows until it next redraws.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return interacts.size();
	}
	
	
	
	public PlayerState getInteract(int pos) {
		return interacts.get(pos);
	}
	
	@Override
	public long getItemId(int pos) {
		return pos;
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		
		InteractViewHolder holder = null;
		
		// On a recycled row the holder comes from the tag, which skips the findViewById calls.
		if (convertView == null ) {
			holder = new InteractViewHolder();
			convertView = inflater.inflate(R.layout.interact_listview_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.interact_listitem_imgs);
			holder.title = (TextView) convertView.findViewById(R.id.interact_listitem_title);
			holder.learnNum = (TextView) convertView.findViewById(R.id.interact_listitem_learn_num);
			holder.topicCount = (TextView) convertView.findViewById(R.id.interact_listitem_topicCount);
			convertView.setTag(holder);
		} else {
			holder = (InteractViewHolder) convertView.getTag();
		}
		
		// Looks up the item after the holder is ready. The same code path then binds both fresh
		// and recycled rows.
		PlayerState interact = this.interacts.get(pos);
		
		bitmapUtils.display(holder.image, interact.getImageUrl());
		holder.title.setText(interact.getTitle());
		// String.valueOf turns each count into text. A bare int passed to setText would be read as
		// a string resource id.
		holder.learnNum.setText(String.valueOf(interact.getLearnCount()));
		holder.topicCount.setText(String.valueOf(interact.getTopicCount()));
		
		return convertView;
	}
	
	
	/**
	 * Holds one row's child views between binds.
	 */
	public final class InteractViewHolder {
		public ImageView image;
		public TextView title;
		public TextView learnNum;
		public TextView topicCount;
	}
}
