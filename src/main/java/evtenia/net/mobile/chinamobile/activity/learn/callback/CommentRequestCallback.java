/*
 * Handles the server reply to a comment write request made by submitComment. The type passed in
 * selects what success means: 0 posts a comment and sends the new course level to the host, 1
 * edits the row at position, 2 and 3 count a like or dislike, and 4 is the delete sent by
 * DeleteConfirmListener. Row changes go through the fragment's handler as messages, while posts
 * and deletes reload page 1 instead. Failures, session expiry and offline mode hide the input box
 * and re-enable the host's evaluate button.
 */
package evtenia.net.mobile.chinamobile.activity.learn.callback;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import evtenia.net.banner.proto.ExamHeaderProto.LevelInfo;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

class CommentRequestCallback implements ResponseCallback {
	final CourseCommentFragment fragment;
	/**
	 * type, position and content are fixed per request, so the reply is applied to the row that
	 * was acted on.
	 */
	final int type;
	final int position;
	final String content;

	CommentRequestCallback(CourseCommentFragment fragment, int type,
			int position, String content) {
		this.fragment = fragment;
		this.type = type;
		this.position = position;
		this.content = content;
	}

	@Override
	public void onSuccess(byte[] result) {
		if (fragment.loadingView.getVisibility() == View.VISIBLE) {
			fragment.loadingView.setVisibility(View.GONE);
		}
		try {
			// A null result only hides the loading view; no toast is shown and the button state is
			// left as it was.
			if (result != null) {
				LevelInfo info = LevelInfo.parseFrom(result);
				ResponseHeader header = info.getHeader();
				// 403 表示session失效
				if (header.getCode() == 403) {
					fragment.courseDetailActivity.hideEvaluateInput();
					fragment.courseDetailActivity.evaluateButton
							.setClickable(true);
					((CourseDetailActivity) fragment.getHostActivity())
							.showSessionOvertime();
				} else if (header.getCode() == 1) {
					switch (type) {
					case 0:
						Bundle bundle = new Bundle();
						bundle.putFloat("coureselevel", info.getLevel());
						// The course level is passed up under the key coureselevel, with fromId 1
						// and toId 0.
						fragment.transferListener.onDataTransfer(bundle, 1,
								0);
						fragment.courseDetailActivity.hideEvaluateInput();
						fragment.courseDetailActivity.evaluateButton
								.setClickable(true);
						Toast.makeText(MlsApplication.instance, "评论成功!",
								Toast.LENGTH_LONG).show();
						// Resetting to page 1 makes the reload replace the list so the new comment
						// appears; if a list load is already in flight, loadComments only shows a
						// toast.
						fragment.pageIndex = 1;
						fragment.loadComments();
						break;
					case 1:
						// The edit is applied locally through handler message 1 rather than by
						// reloading, with the new text as obj.
						Message editMessage = new Message();
						editMessage.what = 1;
						editMessage.arg1 = position;
						editMessage.obj = content;
						fragment.handler.sendMessage(editMessage);
						fragment.courseDetailActivity.hideEvaluateInput();
						fragment.courseDetailActivity.evaluateButton
								.setClickable(true);
						Toast.makeText(MlsApplication.instance, "编辑成功!",
								Toast.LENGTH_LONG).show();
						break;
					case 2:
						Message likeMessage = new Message();
						likeMessage.what = 2;
						likeMessage.arg1 = position;
						fragment.handler.sendMessage(likeMessage);
						Toast.makeText(fragment.context, "提交成功",
								Toast.LENGTH_LONG).show();
						break;
					case 3:
						Message dislikeMessage = new Message();
						dislikeMessage.what = -2;
						dislikeMessage.arg1 = position;
						fragment.handler.sendMessage(dislikeMessage);
						Toast.makeText(fragment.context, "提交成功",
								Toast.LENGTH_LONG).show();
						break;
					case 4:
						Toast.makeText(MlsApplication.instance, "删除成功!",
								Toast.LENGTH_LONG).show();
						fragment.pageIndex = 1;
						fragment.loadComments();
						break;
					default:
						break;
					}
				} else {
					// Only post, edit and delete get a failure toast; failed likes and dislikes
					// are silent apart from the resets below.
					if (type == 0) {
						Toast.makeText(MlsApplication.instance, "评论失败!",
								Toast.LENGTH_LONG).show();
					} else if (type == 1) {
						Toast.makeText(MlsApplication.instance, "编辑失败!",
								Toast.LENGTH_LONG).show();
					} else if (type == 4) {
						Toast.makeText(MlsApplication.instance, "删除失败!",
								Toast.LENGTH_LONG).show();
					}
					fragment.courseDetailActivity.resetStarRating();
					fragment.courseDetailActivity.evaluateButton
							.setClickable(true);
					fragment.courseDetailActivity.hideEvaluateInput();
				}
			}
		} catch (Exception e) {
			// Parse errors land here too, so a malformed body is reported as a network error.
			e.printStackTrace();
			fragment.courseDetailActivity.hideEvaluateInput();
			fragment.courseDetailActivity.evaluateButton.setClickable(true);
			Toast.makeText(MlsApplication.instance, R.string.network_error,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void enterOfflineMode() {
		if (fragment.loadingView.getVisibility() == View.VISIBLE) {
			fragment.loadingView.setVisibility(View.GONE);
		}
		fragment.courseDetailActivity.hideEvaluateInput();
		fragment.courseDetailActivity.evaluateButton.setClickable(true);
		Toast.makeText(MlsApplication.instance, R.string.network_error,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCancelled() {
		// Cancellation re-enables the button but leaves the input box open.
		if (fragment.loadingView.getVisibility() == View.VISIBLE) {
			fragment.loadingView.setVisibility(View.GONE);
		}
		fragment.courseDetailActivity.evaluateButton.setClickable(true);

	}

}
