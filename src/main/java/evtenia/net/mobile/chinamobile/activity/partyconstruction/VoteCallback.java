/*
 * Handles the server reply to a vote, where voteFlag 1 casts a vote and any other value withdraws
 * one. Each callback clears the screen's submitting flag and closes its dialogs, which lets the
 * vote button submit again. The header code of a parsed reply picks the outcome. Code 403 forces a
 * logout, and code 1 updates the held vote object and, for a cast, the vote text. Code 0 shows the
 * server message or a failure toast, and any other code shows a connection-timeout toast.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.widget.Toast;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class VoteCallback implements ResponseCallback {
    final JumpCourseDetailActivity activity;
    final int voteFlag;

    VoteCallback(final JumpCourseDetailActivity activity, final int voteFlag) {
        this.activity = activity;
        this.voteFlag = voteFlag;
    }

    @Override
    public void onSuccess(byte[] content) {
        // The flag is cleared before anything else, so no outcome below can leave the vote button
        // locked.
        activity. submitting = false;
        activity.dismissDialogs();
        if (content != null) {
            try {
                VoteResponseProto.VoteResponse voteResponse = VoteResponseProto.VoteResponse.parseFrom(content);
                ResultProto.ResponseHeader header = voteResponse.getHeader();
                if (header.getCode() == 403) {
                    activity.showForcedLogout();
                } else {
                    // The server message is read once. Whenever it is non-empty, it is shown
                    // instead of the default toast.
                    String message = header.getMessage();
                    if (header.getCode() == 1) {
                        if (voteFlag == 1) {
                            activity.vote.setVoted(true);
                            // The count comes from the reply, not from a local increment. If the
                            // server returns 12, the text reads "已得12票".
                            activity.vote.setVoteCount(voteResponse.getVoteCount());
                            activity.voteText.setBackgroundResource(R.color.hwer);
                            activity.voteText.setText("已得" + voteResponse.getVoteCount() + "票");
                            // Clearing autoPlay makes the vote button's guard fail, so no further
                            // vote is sent from this screen while it stays false.
                            activity.autoPlay = false;
                            if (!message.isEmpty()) {
                                ToastHelper.showToast(message, Toast.LENGTH_LONG);
                            } else {
                                ToastHelper.showToast("投票成功!", Toast.LENGTH_LONG);
                            }
                        } else {
                            // Withdrawing updates only the vote object. The vote text and its
                            // background stay as they were.
                            activity.vote.setVoteCount(voteResponse.getVoteCount());
                            activity.vote.setVoted(false);
                            ToastHelper.showToast("取消投票成功!", Toast.LENGTH_LONG);
                        }
                    } else if (header.getCode() == 0) {
                        if (!message.isEmpty()) {
                            ToastHelper.showToast(message, Toast.LENGTH_LONG);
                        } else {
                            ToastHelper.showToast("操作失败!", Toast.LENGTH_LONG);
                        }
                    } else {
                        ToastHelper.showToast("连接超时！", Toast.LENGTH_LONG);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.showToast("操作失败!", Toast.LENGTH_LONG);
            }
        } else {
            ToastHelper.showToast("操作失败!", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void enterOfflineMode() {
        activity. submitting = false;
        activity.dismissDialogs();
        ToastHelper.showToastRes(R.string.network_error, Toast.LENGTH_LONG);
    }

    @Override
    public void onCancelled() {
        // A cancelled request clears the flag without any toast.
        activity.dismissDialogs();
        activity. submitting = false;
    }
}
