/*
 * Fills rows of activity_new_vote_layout from LessonDetail entries, one per row, and recycled rows
 * reuse the ViewHolder kept in their tag. The image path is appended to the server domain, the
 * three text lines come from getFileType, getSubtitle and getTitle, and the like icon depends on
 * sort order and the finished flag. The adapter is itself the icon's click listener and forwards
 * the tapped position and view to the OnLikeClickListener it was built with.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote.adapter;

import android.app.Activity;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;

public class VoteListAdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * Empty until setVotes, which stores the caller's list by reference and redraws.
	 */
	private List<LessonDetail> votes = new ArrayList<LessonDetail>();
	private LayoutInflater inflater;

	private BitmapUtils bitmapUtils;

	private int userType;//用户角色
	private String voteCountdown;//倒计时
	private long voteId;

	private OnLikeClickListener likeListener;
	private Activity activity;
	public VoteListAdapter(Activity activity, OnLikeClickListener likeListener) {
		this.activity = activity;
		this.likeListener = likeListener;
		if(bitmapUtils == null ){
			// Two loader threads; my_course_default stands in while an image loads or after it
			// fails.
			bitmapUtils = new BitmapUtils(activity, Environment.getExternalStorageDirectory() + "/ChinaMobileLearning/cache/");
			bitmapUtils.configThreadPoolSize(2).configDefaultLoadingImage(R.drawable.my_course_default)
					.configDefaultLoadFailedImage(R.drawable.my_course_default);
		}
		if(inflater == null ){
			inflater = LayoutInflater.from(activity);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflation and view lookup happen once per new row; the holder in the tag serves every
		// later reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_new_vote_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.new_vote_image);
			viewHolder.likeView = (ImageView) convertView.findViewById(R.id.new_vote_like);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.new_vote_title);
			viewHolder.departView = (TextView) convertView.findViewById(R.id.new_vote_depart);
			viewHolder.teacherView = (TextView) convertView.findViewById(R.id.new_vote_teacher);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		bitmapUtils.display(viewHolder.imageView, "http://"+ AppConfig.serverDomain + votes.get(position).getDepartment());
		viewHolder.titleView.setText(votes.get(position).getFileType());
		viewHolder.departView.setText(votes.get(position).getSubtitle());
		viewHolder.teacherView.setText(votes.get(position).getTitle());
		// 1 shows add_like and 0 shows cancel_like. For 2 and 3 the icon follows isFinished:
		// add_like when true, cancel_like when false. Each listed case tags the icon with its
		// position and sets this adapter as its listener; other values leave the recycled icon as
		// it was.
		if (votes.get(position).getSortOrder() == 1) {
			viewHolder.likeView.setBackgroundResource(R.drawable.add_like);
			viewHolder.likeView.setTag(position);
			viewHolder.likeView.setOnClickListener(this);
		} else if (votes.get(position).getSortOrder() == 0) {
			viewHolder.likeView.setBackgroundResource(R.drawable.cancel_like);
			viewHolder.likeView.setTag(position);
			viewHolder.likeView.setOnClickListener(this);
		} else if (votes.get(position).getSortOrder() == 2 ) {
			if (votes.get(position).isFinished()) {
				viewHolder.likeView.setBackgroundResource(R.drawable.add_like);
			}else{
				viewHolder.likeView.setBackgroundResource(R.drawable.cancel_like);
			}
			viewHolder.likeView.setTag(position);
			viewHolder.likeView.setOnClickListener(this);
		}else if (votes.get(position).getSortOrder() == 3){
			if(votes.get(position).isFinished()){
				viewHolder.likeView.setBackgroundResource(R.drawable.add_like);
			}else{
				viewHolder.likeView.setBackgroundResource(R.drawable.cancel_like);
			}
			viewHolder.likeView.setTag(position);
			viewHolder.likeView.setOnClickListener(this);
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView imageView;
		private ImageView likeView; // 点赞图标
		private TextView titleView;
		private TextView departView;
		private TextView teacherView;
	}

	public void setVotes(ArrayList<LessonDetail> list) {
		this.votes = list;
		notifyDataSetChanged();
	}

	/**
	 * Stores the values without redrawing any row.
	 */
	public void setVoteInfo(int userType, String voteCountdown, long voteId){
		this.userType = userType;
		this.voteCountdown = voteCountdown;
		this.voteId = voteId;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// getView tags every icon it gives this listener with an Integer position, which this cast
		// unboxes.
		int position = (Integer) v.getTag();
		switch (v.getId()) {
		// Only the like icon triggers the callback; other ids fall through to the exit trace.
		case R.id.new_vote_like:
			likeListener.onLikeClick(position, v);
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	public interface OnLikeClickListener {
		public void onLikeClick(int position, View imageView);
	}

}
