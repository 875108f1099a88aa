/*
 * Shows LessonDetail items two per row: getCount reports half the item count rounded up, and
 * getView maps row r to items 2r and 2r+1, filling a left and a right cell with image, title,
 * subtitle and a voted or not-voted tally. A tap on either cell goes through VoteLeftClickListener
 * or VoteRightClickListener back to openVoteDetail, which starts CourseDetailActivity for a
 * result. setVoteParams should be called before any tap so the extras carry the vote id, user type
 * and countdown. setVotes swaps in a new list and redraws.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.util.DisplayMetrics;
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
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;

public class VoteDetailAdapter2 extends BaseAdapter {
	private List<LessonDetail> votes = new ArrayList<LessonDetail>();
	private BitmapUtils imageLoader;
	private Activity activity;
	private int userType;
	private String voteCountdown;
	private long voteId;

	public VoteDetailAdapter2(Activity activity) {
		this.activity = activity;
		if (imageLoader == null) {
			// Images are cached in a folder on external storage, loaded on two threads, and the
			// same default drawable shows while loading and on failure.
			imageLoader = new BitmapUtils(activity, Environment.getExternalStorageDirectory() + "/ChinaMobileLearning/cache/");
			imageLoader.configThreadPoolSize(2).configDefaultLoadingImage(R.drawable.my_course_default).configDefaultLoadFailedImage(R.drawable.my_course_default);
		}
	}

	// 每行显示两项
	@Override
	public int getCount() {
		// Rows hold two items, so the count rounds up: 5 items give 5/2 + 5%2 = 2 + 1 = 3 rows,
		// the last with only a left item; an empty or null list gives no rows.
		return votes == null ? 0 : votes.size() / 2 + votes.size() % 2;
	}

	@Override
	public Object getItem(int position) {
		return votes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	LayoutInflater inflater;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (inflater == null)
			inflater = LayoutInflater.from(activity);
		// Row r covers items 2r and 2r+1, so row 2 shows items 4 and 5; nextlesson is null when
		// 2r+1 runs past the list.
		final int pre = position * 2;
		final int next = pre + 1;
		final LessonDetail prelesson = votes.get(pre);
		final LessonDetail nextlesson = next < votes.size() ? votes.get(next) : null;
		VoteDetailHolder holder = null;
		// Child views are looked up once per inflated row and kept in the tag, so a recycled row
		// reuses its holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_vote_detail_search_item, null);
			holder = new VoteDetailHolder();
			holder.preTitle = (TextView) convertView.findViewById(R.id.vote_pre_title);
			holder.preCompany = (TextView) convertView.findViewById(R.id.vote_pre_company);
			holder.preState = (TextView) convertView.findViewById(R.id.vote_pre_state);
			holder.preImage = (ImageView) convertView.findViewById(R.id.vote_pre_image);
			holder.preLayout = (LinearLayout) convertView.findViewById(R.id.vote_pre_layout);
			holder.preSupport = (TextView) convertView.findViewById(R.id.vote_pre_support);
			holder.nextSupport = (TextView) convertView.findViewById(R.id.vote_next_support);
			holder.nextTitle = (TextView) convertView.findViewById(R.id.vote_next_title);
			holder.nextCompany = (TextView) convertView.findViewById(R.id.vote_next_company);
			holder.nextState = (TextView) convertView.findViewById(R.id.vote_next_state);
			holder.nextImage = (ImageView) convertView.findViewById(R.id.vote_next_image);
			holder.nextLayout = (LinearLayout) convertView.findViewById(R.id.vote_next_layout);
			convertView.setTag(holder);
		} else {
			holder = (VoteDetailHolder) convertView.getTag();
		}
		
		//给图片设置宽高
		DisplayMetrics dm=new DisplayMetrics(); 
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm); 
		// Both cells share the screen width less 15 pixels, and height follows a 1.57 ratio: on a
		// 1080-pixel screen, width is (1080-15)/2 = 532 and height is (int)(532/1.57) = 338.
		int width = (dm.widthPixels-15)/2;
		ViewGroup.LayoutParams params=holder.preImage.getLayoutParams();
		params.width=width;
		params.height=(int) (width/1.57);
		holder.preImage.setLayoutParams(params);
		
		ViewGroup.LayoutParams nextImageParams=holder.nextImage.getLayoutParams();
		nextImageParams.width=width;
		nextImageParams.height=(int) (width/1.57);
		holder.nextImage.setLayoutParams(nextImageParams);
		
		
		//总数为奇数时，最后一行隐藏右侧项
		if (votes.size() % 2 == 1 && pre + 1 == votes.size()) {
			holder.nextLayout.setVisibility(View.INVISIBLE);
		} else {
			holder.nextLayout.setVisibility(View.VISIBLE);
		}
		if (votes.size() == pre + 1) {

		}
		// Listeners are rebuilt on every bind because a recycled row would otherwise open the
		// indexes of the row it last showed.
		holder.preLayout.setOnClickListener(new VoteLeftClickListener(this,pre));
		holder.nextLayout.setOnClickListener(new VoteRightClickListener(this,next));

		// The image URL is the server domain followed by the getDepartment value as the path.
		this.imageLoader.display(holder.preImage, "http://" + AppConfig.serverDomain + prelesson.getDepartment());
		holder.preTitle.setText(prelesson.getFileType());
		holder.preCompany.setText(prelesson.getSubtitle());
		// Voted items show "已投/" and the tally in the green resource colour, others "未投/" in a
		// light orange; the tally is getSummary followed by "票" either way.
		if (prelesson.isFinished()) {
			holder.preSupport.setText("已投/");
			holder.preSupport.setTextColor(activity.getResources().getColor(R.color.main_color_green));
			holder.preState.setTextColor(activity.getResources().getColor(R.color.main_color_green));
			holder.preState.setText(prelesson.getSummary() + "票");
		} else {
			holder.preSupport.setText("未投/");
			holder.preSupport.setTextColor(Color.parseColor("#ECBA8E"));
			holder.preState.setTextColor(Color.parseColor("#ECBA8E"));
			holder.preState.setText(prelesson.getSummary() + "票");
		}
		// The right cell is filled only when the row has a second item; this check must agree with
		// the one that set nextlesson, since nextlesson is null otherwise.
		if (votes.size() == pre + 1) {

		} else {
			holder.nextTitle.setText(nextlesson.getFileType());
			this.imageLoader.display(holder.nextImage, "http://" + AppConfig.serverDomain + nextlesson.getDepartment());
			if (nextlesson.isFinished()) {
				holder.nextSupport.setText("已投/");
				holder.nextSupport.setTextColor(activity.getResources().getColor(R.color.main_color_green));
				holder.nextState.setTextColor(activity.getResources().getColor(R.color.main_color_green));
				holder.nextState.setText(nextlesson.getSummary() + "票");
			} else {
				holder.nextSupport.setText("未投/");
				holder.nextSupport.setTextColor(Color.parseColor("#ECBA8E"));
				holder.nextState.setTextColor(Color.parseColor("#ECBA8E"));
				holder.nextState.setText(nextlesson.getSummary() + "票");
			}
			holder.nextCompany.setText(nextlesson.getSubtitle());
		}
		return convertView;
	}

	/**
	 * Takes a list index, not a row index. The chosen item goes in as "currentVote", which
	 * putExtra accepts only for a Serializable or Parcelable object.
	 */
	void openVoteDetail(int next) {
		Intent intent = new Intent();
		LessonDetail vote = votes.get(next);
		intent.putExtra("isVote", true);
		intent.putExtra("voteId", voteId);
		intent.putExtra("userType", userType);
		intent.putExtra("currentVote", vote);
		intent.putExtra("voteCountdown", voteCountdown);
		intent.setClass(activity, CourseDetailActivity.class);
		// The hosting activity gets the outcome in onActivityResult under request code 998.
		activity.startActivityForResult(intent, 998);
	}

	/**
	 * The list is kept by reference, so later changes the caller makes to it appear on the next
	 * redraw.
	 */
	public void setVotes(List<LessonDetail> votes) {
		this.votes = votes;
		this.notifyDataSetChanged();
	}

	private class VoteDetailHolder {
		private LinearLayout preLayout, nextLayout;
		private ImageView preImage, nextImage;
		private TextView preTitle, preCompany, preState, nextTitle, nextCompany, nextState, preSupport, nextSupport;

	}

	/**
	 * Only stored here; openVoteDetail reads the values when a cell is tapped.
	 */
	public void setVoteParams(int userType, String voteCountdown, long voteId) {
		this.userType = userType;
		this.voteCountdown = voteCountdown;
		this.voteId = voteId;
	}

}
