/*
 * Applies the results of comment requests to the list on the handler's thread. Callbacks post a
 * message whose what picks the action: 0 after a page load or failure, 1 for an edited comment, 2
 * for a like and -2 for a dislike. arg1 carries the adapter position, and for 1, obj carries the
 * new text. Every case ends by giving the adapter a fresh copy of the fragment's commentList.
 */
package evtenia.net.mobile.chinamobile.activity.learn.callback;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.model.CommentModel.CommentItem;

class CommentHandler extends Handler {

	final CourseCommentFragment fragment;

	CommentHandler(CourseCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			List<CommentItem> cloneCommentList = new ArrayList<CommentItem>();
			cloneCommentList.addAll(fragment.commentList);
			fragment.commentAdapter.updateList(cloneCommentList);
			fragment.loadingView.setVisibility(View.GONE);
			fragment.commentLayout.setVisibility(View.VISIBLE);
			fragment.refreshListView();
			// Clearing the in-flight flag here lets the next loadComments call go through.
			fragment.resumed = false;
			fragment.commentCountView.setText("评论(" + fragment.itemCount + ")");
			// bindCourseInfo runs only after the first completed load; later loads only update the
			// comment count text above.
			if (fragment.firstLoad) {
				fragment.firstLoad = false;
				fragment.bindCourseInfo();
			}
			break;
		case 1:
			CommentItem item = fragment.commentAdapter.getEvaluate(msg.arg1);
			item.setContent(msg.obj.toString());
			List<CommentItem> editedList = new ArrayList<CommentItem>();
			editedList.addAll(fragment.commentList);
			fragment.commentAdapter.updateList(editedList);
			break;
		case 2:
			CommentItem comment = fragment.commentAdapter.getEvaluate(msg.arg1);
			comment.setVoted(true);
			comment.setLikeCount(comment.getLikeCount() + 1L);
			List<CommentItem> likedList = new ArrayList<CommentItem>();
			likedList.addAll(fragment.commentList);
			fragment.commentAdapter.updateList(likedList);
			break;
		case -2:
			CommentItem commentItem = fragment.commentAdapter.getEvaluate(msg.arg1);
			commentItem.setVoted(true);
			commentItem.setDislikeCount(commentItem.getDislikeCount() + 1L);
			List<CommentItem> newList = new ArrayList<CommentItem>();
			newList.addAll(fragment.commentList);
			fragment.commentAdapter.updateList(newList);
			break;
		default:
			break;
		}
	}

}
