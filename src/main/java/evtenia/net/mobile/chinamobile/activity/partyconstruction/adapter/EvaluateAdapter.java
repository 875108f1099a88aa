/*
 * Shows a course's comments under a header row. Position 0 is a header whose button opens
 * new-comment input, and positions 1 to n show comments 0 to n-1. Comment rows show author, text,
 * date, rounded star rating, reply and vote counts. The current user's own comments get edit and
 * delete buttons, and other users' comments get support and opposition buttons until voted. Clicks
 * go to the presenter, cast to CourseCommentFragment, or to the activity, cast to
 * JumpCourseDetailActivity. CommentClickListener reads activity, courseId and mode from here.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.partyconstruction.JumpCourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.partyconstruction.detail.CourseCommentFragment;
import evtenia.net.mobile.chinamobile.model.CommentModel.CommentItem;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;

public class EvaluateAdapter extends ArrayAdapter{

	FragmentActivity activity;

	private List<CommentItem> comments;
	private LayoutInflater inflater;

	private MlsApplication app;
	private UserInfo2 currentUser;
	private BaseFragment presenter;

	/**
	 * Read by CommentClickListener when the header button is clicked.
	 */
	public long courseId;
	int mode;

	@Override
	public Object getItem(int position) {
		// Row 0 is the header and holds no comment.
		return position == 0 ? null : getComment(position - 1);
	}

	public EvaluateAdapter(FragmentActivity activity,BaseFragment presenter, List<CommentItem> comments,long courseId,int mode) {
		// The superclass gets the first list, but setComments only replaces this class's field.
		// The overridden getCount and getItem read the field, and resource 0 is never used because
		// getView is overridden.
		super(activity, 0, comments);
		this.activity = activity;
		this.presenter = presenter;
		this.comments = comments;

		this.inflater = LayoutInflater.from(activity);

		this.app = (MlsApplication) activity.getApplication();
		this.currentUser = this.app.getUserInfo();
		this.courseId = courseId;
		this.mode = mode;
	}

	/**
	 * Replaces the list in place of the old one and redraws. Later ArrayAdapter add or remove
	 * calls would still act on the constructor's list.
	 */
	public void setComments(List<CommentItem> comments) {
		this.comments = comments;
		super.notifyDataSetChanged();
	}

	/**
	 * Two view types keep header and comment rows in separate recycle pools, so getBottomView and
	 * bindEvaluateView never receive each other's views.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return (position == 0 ? 0 : 1);
	}

	@Override
	public int getCount() {
		// An empty list still yields the header row. Three comments give four rows.
		int count = 0;
		if(comments.size()>0){
			// one extra row for the header at position 0
			count =comments.size() + 1;
		}else{
			count =1;
		}
		return count;
	}

	public CommentItem getComment(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int viewType = getItemViewType(position);
		switch (viewType) {
		case 0:
			convertView = getBottomView(position, convertView);
			break;
		case 1:
			// Converts a list row to a comment index: row 1 binds comments[0].
			convertView = bindEvaluateView(position - 1, convertView);
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * position here is the comment index, and it is also the index handed to the click listeners.
	 */
	private View bindEvaluateView(int position, View convertView) {

		EvaluateViewHolder holder;

		if (convertView == null) {
			holder = new EvaluateViewHolder();

			convertView = inflater.inflate(R.layout.evaluate_course_listview_jump_item, null);
			holder.personName = (TextView) convertView.findViewById(R.id.evaluate_person);
			holder.editButton = (LinearLayout) convertView.findViewById(R.id.evaluate_edit);
			holder.deleteButton = (LinearLayout) convertView.findViewById(R.id.evaluate_delete);
			holder.topButton = (LinearLayout) convertView.findViewById(R.id.evaluate_top);
			holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.reply_content_layout);
			holder.replyContent = (TextView) convertView.findViewById(R.id.reply_content);
			holder.supportLayout = (LinearLayout) convertView.findViewById(R.id.evaluate_support_layout);
			holder.supportImage = (ImageView) convertView.findViewById(R.id.evaluate_support_image);
			holder.supportCount = (TextView) convertView.findViewById(R.id.evaluate_support_number);
			holder.oppositionLayout = (LinearLayout) convertView.findViewById(R.id.evaluate_opposition_layout);
			holder.oppositionImage = (ImageView) convertView.findViewById(R.id.evaluate_opposition_image);
			holder.oppositionCount = (TextView) convertView.findViewById(R.id.evaluate_opposition_number);
			holder.levelLayout = (LinearLayout) convertView.findViewById(R.id.evaluate_level);
			holder.createDate = (TextView) convertView.findViewById(R.id.evaluate_createdate);
			holder.content = (TextView) convertView.findViewById(R.id.evaluate_content);
			convertView.setTag(holder);
		} else {
			holder = (EvaluateViewHolder) convertView.getTag();
		}

		CommentItem comment = comments.get(position);
		holder.personName.setText(comment.getUserName());
		holder.content.setText(comment.getContent());
		// A null date is cleared so a recycled row does not keep the previous date.
		if(comment.getCreateDate()!=null){
			holder.createDate.setText(comment.getCreateDate());
		}else{
			holder.createDate.setText("");
		}
		// The rating string is parsed and rounded: "3.5" gives 4 stars, "2.4" gives 2. A null or
		// non-numeric rating throws.
		this.setStarRating(Math.round(Float.parseFloat(comment.getRating())), holder.levelLayout);
		
		// getReply must not be null, or this call throws.
		if (!comment.getReply().equals("")) {
			holder.replyLayout.setVisibility(View.VISIBLE);
			holder.replyContent.setText(comment.getReply());
		}else{
			
			holder.replyLayout.setVisibility(View.GONE);
		}

		holder.supportCount.setText("(" + comment.getSupportCount() + ")");
		holder.oppositionCount.setText("(" + comment.getOppositionCount() + ")");

		// Own comments cannot be voted on: both vote layouts show the voted images and are
		// disabled.
		if (comment.getUserId() == currentUser.getUserId()) {
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.editButton.setVisibility(View.VISIBLE);
			// New listeners are created on every bind so a recycled row acts on its current
			// comment.
			holder.deleteButton.setOnClickListener(new DeleteEditClickListener(position));
			holder.editButton.setOnClickListener(new DeleteEditClickListener(position));
			holder.supportImage.setBackgroundResource(R.drawable.a_praise_ok);
			holder.oppositionImage.setBackgroundResource(R.drawable.a_step_ok);
			holder.supportLayout.setEnabled(false);
			holder.oppositionLayout.setEnabled(false);
		} else {
			holder.deleteButton.setVisibility(View.GONE);
			holder.editButton.setVisibility(View.GONE);
			// Disabled layouts take no clicks, so a listener left from an earlier bind of this
			// recycled row cannot fire.
			if (!comment.isVoted()) {
				holder.supportImage.setBackgroundResource(R.drawable.a_praise_jump);
				holder.oppositionImage.setBackgroundResource(R.drawable.a_step);
				holder.supportLayout.setEnabled(true);
				holder.oppositionLayout.setEnabled(true);
				holder.supportLayout.setOnClickListener(new SupportClickListener(position,holder.supportLayout,holder.supportImage,holder.oppositionLayout,holder.oppositionImage));
				holder.oppositionLayout.setOnClickListener(new SupportClickListener(position,holder.supportLayout,holder.supportImage,holder.oppositionLayout,holder.oppositionImage));
			}else{
				holder.supportImage.setBackgroundResource(R.drawable.a_praise_ok);
				holder.oppositionImage.setBackgroundResource(R.drawable.a_step_ok);
				holder.supportLayout.setEnabled(false);
				holder.oppositionLayout.setEnabled(false);
			}
		}

		return convertView;
	}
	
	
	
	/**
	 * One instance serves both vote layouts. It keeps the row's layouts and images and passes them
	 * to the fragment before submitting.
	 */
	private class SupportClickListener implements View.OnClickListener {
		int position = -1;
		LinearLayout supportLayoutRef;
		LinearLayout oppositionLayoutRef;
		ImageView supportImageRef;
		ImageView oppositionImageRef;

		public SupportClickListener(int position,LinearLayout supportLayoutRef,ImageView supportImageRef,LinearLayout oppositionLayoutRef,ImageView oppositionImageRef) {

			this.position = position;
			this.supportLayoutRef = supportLayoutRef;
			this.oppositionLayoutRef = oppositionLayoutRef;
			this.supportImageRef = supportImageRef;
			this.oppositionImageRef = oppositionImageRef;
		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// The presenter must be a CourseCommentFragment. Unlike the header listener, a failed
			// cast here is not caught.
			CourseCommentFragment courseCommentFragment =((CourseCommentFragment) presenter);
			// The clicked view's id tells support (kind 2) from opposition (kind 3). Any other id
			// does nothing.
			switch (v.getId()) {
			case R.id.evaluate_support_layout:
				courseCommentFragment.setLevelViews(supportLayoutRef, supportImageRef, oppositionLayoutRef, oppositionImageRef);
				//支持
				courseCommentFragment.submitComment(comments.get(position).getCommentId(),-1,position, "", 2);
				break;
			case R.id.evaluate_opposition_layout:
				courseCommentFragment.setLevelViews(supportLayoutRef, supportImageRef, oppositionLayoutRef, oppositionImageRef);
				//反对
				courseCommentFragment.submitComment(comments.get(position).getCommentId(),-1,position, "", 3);
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}
	
	/**
	 * One class serves both the delete and edit buttons, and the view id picks the action.
	 */
	private class DeleteEditClickListener implements View.OnClickListener {
		int position = -1;

		public DeleteEditClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			CourseCommentFragment courseCommentFragment =((CourseCommentFragment) presenter);
			JumpCourseDetailActivity courseDetailActivity = (JumpCourseDetailActivity) activity; 
			switch (v.getId()) {
			case R.id.evaluate_delete:
				// Only delete checks for a non-empty list. Edit indexes the list directly.
				if(comments!=null && comments.size()>0){
					courseCommentFragment.showDeleteDialog(comments.get(position).getCommentId(),position);
				}
				break;
			case R.id.evaluate_edit:
				// Edit passes the comment id, the rounded rating, the existing text and its index
				// with a final 1. The header's new-comment call passes courseId, mode, "", -1 and
				// 0.
				int rating = Math.round(Float.parseFloat(comments.get(position).getRating()));
				courseDetailActivity.showEvaluateInput(comments.get(position).getCommentId(), rating, comments.get(position).getContent(), position, 1);
				
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	static class EvaluateViewHolder {
		public TextView personName;
		LinearLayout editButton;
		LinearLayout deleteButton;
		LinearLayout topButton;
		LinearLayout replyLayout;
		TextView replyContent;
		LinearLayout supportLayout;
		ImageView supportImage;
		TextView supportCount;
		LinearLayout oppositionLayout;
		ImageView oppositionImage;
		TextView oppositionCount;
		public LinearLayout levelLayout;
		public TextView createDate;
		public TextView content;
	}

	/**
	 * Builds the header row for position 0. It inflates a fresh view on every call and ignores
	 * convertView and position.
	 */
	private View getBottomView(int position, View convertView) {

		View bottomView = inflater.inflate(R.layout.course_comment_rl, null);
		TextView textView = (TextView) bottomView.findViewById(R.id.btn_bottom);
		
		textView.setOnClickListener(new CommentClickListener(this));

		return bottomView;
	}

	/**
	 * Fills the first starNum children with the filled star and the rest with the empty one. With
	 * 5 children and starNum 3, three are filled and two are empty. A value of 0 or below fills
	 * none, and a value above the child count fills all.
	 */
	public void setStarRating(int starNum, LinearLayout layout) {
		int count = layout.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = layout.getChildAt(i);
			if (view != null) {
				if (i < starNum) {
					view.setBackgroundResource(R.drawable.a_star_gr_jump);
				} else {
					view.setBackgroundResource(R.drawable.a_star_gk_jump);
				}
			}
		}
	}
}
