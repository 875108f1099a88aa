/*
 * Shows LessonDetail entries one per row in submit_vote_listview_item_layout, each with an image,
 * title, presenter, unit and a delete area. The context passed in must also implement
 * OnDeleteListener. Each bind attaches a fresh DeleteClickListener to the delete area, which
 * reports the row position back through that listener. Entries with sort order 2 or 3 have the
 * delete area hidden.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;

public class VoteDeleteAdapter extends BaseAdapter{

	private List<LessonDetail> votes = new ArrayList<LessonDetail>();
	private Context context;

	/**
	 * Package-private so that DeleteClickListener, in the same package, can call it.
	 */
	OnDeleteListener deleteListener;
	
	private BitmapUtils bitmapUtils;

	public VoteDeleteAdapter(Context context){
		this.context = context;
		// This cast makes implementing OnDeleteListener a precondition on the context; any other
		// context throws ClassCastException at construction.
		deleteListener = (OnDeleteListener) context;

		if(bitmapUtils == null ){
			bitmapUtils = new BitmapUtils(context, Environment.getExternalStorageDirectory() + "/ChinaMobileLearning/cache/");
			bitmapUtils.configThreadPoolSize(2).configDefaultLoadingImage(R.drawable.my_course_default)
					.configDefaultLoadFailedImage(R.drawable.my_course_default);
		}
	}
	
	@Override
	public int getCount() {
		return votes.size();
	}

	@Override
	public Object getItem(int position) {
		return votes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The list must not be null, since getCount calls size() on it.
	 */
	public void setVotes(List<LessonDetail> votes) {
		// An empty list clears the rows.
		this.votes =votes;
		notifyDataSetChanged();	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		LessonDetail vote = votes.get(position);
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.submit_vote_listview_item_layout, null);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.vote_img_listitem);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.vote_title_listitem);
			viewHolder.compereView = (TextView) convertView.findViewById(R.id.vote_compere_listitem);
			viewHolder.companyView = (TextView) convertView.findViewById(R.id.vote_company_listitem);
			viewHolder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.delete_ly);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 获取所有数据
		bitmapUtils.display(viewHolder.imageView,"http://"+ AppConfig.serverDomain + votes.get(position).getDepartment());
		viewHolder.titleView.setText(vote.getFileType());
		// 这个是主讲人
		viewHolder.compereView.setText(vote.getTitle());
		// 这里是课程单位
		viewHolder.companyView.setText(vote.getSubtitle());

		// Sort orders 2 and 3 hide the delete area and any other value shows it. Both branches set
		// visibility, so a recycled row never keeps the previous entry's state.
		if (vote.getSortOrder() == 2 || vote.getSortOrder() == 3) {
			viewHolder.deleteLayout.setVisibility(View.GONE);
		} else {
			viewHolder.deleteLayout.setVisibility(View.VISIBLE);
		}
		// A new listener is made on every bind so its captured position matches the row now shown.
		// It is attached even while the area is hidden.
		viewHolder.deleteLayout.setOnClickListener(new DeleteClickListener(this,position));
		return convertView;
	}

	public interface OnDeleteListener {
		public void onDelete(int position);
	}

	class ViewHolder {
		ImageView imageView;
		TextView titleView;
		TextView compereView;
		TextView companyView;
		LinearLayout deleteLayout;
	}
}
