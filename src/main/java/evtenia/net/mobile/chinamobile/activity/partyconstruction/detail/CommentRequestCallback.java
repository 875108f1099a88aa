/*
 * Handles the server reply to one course-comment request made from CourseCommentFragment; each
 * instance carries the operation code, list position and text that request was made with. A reply
 * with status 403 opens the host activity's session-timeout screen. Status 1 runs the success
 * steps for the operation. Any other status shows a failure toast and resets the rating input. The
 * offline and cancel callbacks skip parsing and only clean up: they hide the loading view and make
 * the evaluate button clickable again.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import evtenia.net.banner.proto.ExamHeaderProto.LevelInfo;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.partyconstruction.JumpCourseDetailActivity;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

class CommentRequestCallback implements ResponseCallback {
    /**
     * Selects the branch in onSuccess. Failure toasts exist only for 0, 1 and 4, so a failed 2 or
     * 3 gets the input reset below but no message.
     */
    final int operation;
    /**
     * Row index, sent as arg1 to the fragment's handler for operations 1, 2 and 3; the other
     * operations do not read it.
     */
    final int position;
    /**
     * Only operation 1 reads this, sending it as msg.obj. Unlike operations 0 and 4, that branch
     * does not call loadComments.
     */
    final String content;
    final CourseCommentFragment detailFragment;

    CommentRequestCallback(CourseCommentFragment fragment, int operation, int position, String content) {
        detailFragment = fragment;
        this.operation = operation;
        this.position = position;
        this.content = content;
    }

    @Override
    public void onSuccess(byte[] response) {
        // The loading view is hidden before parsing, so it goes away even when the body is null or
        // cannot be parsed.
        if (detailFragment.loadingView.getVisibility() == View.VISIBLE) {
            detailFragment.loadingView.setVisibility(View.GONE);
        }
        try {
            if (null != response) {
                // The reply is parsed as a LevelInfo whose header holds the status. A parse
                // failure lands in the catch below and is only printed.
                LevelInfo info = LevelInfo.parseFrom(response);
                ResponseHeader header = info.getHeader();
                if (header.getStatusCode() == 403) {
                    detailFragment.activity.hideEvaluateInput();
                    detailFragment.activity.evaluateButton.setClickable(true);
                    ((JumpCourseDetailActivity) detailFragment.getHostActivity()).showSessionOvertime();
                } else if (header.getStatusCode() == 1) {
                    // operation: 0 comment, 1 edit, 2 and 3 submit, 4 delete
                    switch (operation) {
                        case 0:
                            // A new comment passes the course level from the reply to the
                            // fragment's callback under the key "coureselevel". It then resets
                            // page to 1, so loadComments fetches again from the first page.
                            Bundle bundle = new Bundle();
                            bundle.putFloat("coureselevel", info.getLevel());
                            detailFragment.callback.onDataTransfer(bundle, 1, 0);
                            detailFragment.activity.hideEvaluateInput();
                            detailFragment.activity.evaluateButton.setClickable(true);
                            Toast.makeText(MlsApplication.instance, "评论成功!", Toast.LENGTH_LONG).show();
                            detailFragment.page = 1;
                            detailFragment.loadComments();
                            break;
                        case 1:
                            // An edit notifies the fragment's handler with what 1, the row
                            // position and the new text. No reload follows.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.arg1 = position;
                            msg.obj = content;
                            detailFragment.handler.sendMessage(msg);
                            detailFragment.activity.hideEvaluateInput();
                            detailFragment.activity.evaluateButton.setClickable(true);
                            Toast.makeText(MlsApplication.instance, "编辑成功!", Toast.LENGTH_LONG).show();
                            break;
                        case 2:
                            // Operations 2 and 3 differ only in the code they send to the handler
                            // (2 or -2). Neither one hides the input or re-enables the evaluate
                            // button here.
                            msg = new Message();
                            msg.what = 2;
                            msg.arg1 = position;
                            detailFragment.handler.sendMessage(msg);
                            Toast.makeText(detailFragment.context, "提交成功", Toast.LENGTH_LONG).show();
                            break;
                        case 3:
                            msg = new Message();
                            msg.what = -2;
                            msg.arg1 = position;
                            detailFragment.handler.sendMessage(msg);
                            Toast.makeText(detailFragment.context, "提交成功", Toast.LENGTH_LONG).show();
                            break;
                        case 4:
                            Toast.makeText(MlsApplication.instance, "删除成功!", Toast.LENGTH_LONG).show();
                            // A deletion reloads from page 1 rather than removing a row, so
                            // position is not used.
                            detailFragment.page = 1;
                            detailFragment.loadComments();
                            break;
                    }
                } else {
                    if (operation == 0) {
                        Toast.makeText(MlsApplication.instance, "评论失败!", Toast.LENGTH_LONG).show();
                    } else if (operation == 1) {
                        Toast.makeText(MlsApplication.instance, "编辑失败!", Toast.LENGTH_LONG).show();
                    } else if (operation == 4) {
                        Toast.makeText(MlsApplication.instance, "删除失败!", Toast.LENGTH_LONG).show();
                    }
                    // For any operation, a non-success status resets the stars, re-enables the
                    // button and hides the input.
                    detailFragment.activity.resetEvaluateStars();
                    detailFragment.activity.evaluateButton.setClickable(true);
                    detailFragment.activity.hideEvaluateInput();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void enterOfflineMode() {
        // With no network, the input is closed and the button re-enabled so the user can send
        // again, and a network-error toast is shown.
        if (detailFragment.loadingView.getVisibility() == View.VISIBLE) {
            detailFragment.loadingView.setVisibility(View.GONE);
        }
        detailFragment.activity.hideEvaluateInput();
        detailFragment.activity.evaluateButton.setClickable(true);
        Toast.makeText(MlsApplication.instance, R.string.network_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancelled() {
        // Cancellation only clears the loading view and re-enables the button. Unlike the other
        // callbacks, it leaves the comment input open.
        if (detailFragment.loadingView.getVisibility() == View.VISIBLE) {
            detailFragment.loadingView.setVisibility(View.GONE);
        }
        detailFragment.activity.evaluateButton.setClickable(true);
    }
}
