/*
 * Handles the server reply to a vote submission. Every path clears isVoting and dismisses dialogs,
 * releasing the guard set by the vote click. Header code 403 shows the session overtime prompt.
 * Code 1 updates currentVote from the reply; for action 1 it also disables voting and shows the
 * new count on voteTextView. Code 0 shows the server message or a default failure. Other codes, a
 * null body or a parse error show a timeout or failure toast.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.widget.Toast;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.banner.proto.VoteResponseProto.VoteResponse;

class VoteResponseCallback implements ResponseCallback {

    final CourseDetailActivity activity;
    /**
     * 1 casts a vote; any other value is handled as cancelling one.
     */
    final int action;

    VoteResponseCallback(CourseDetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onSuccess(byte[] responseBody) {
        // Cleared before anything else, so a failure anywhere below still lets the user vote
        // again.
        activity.isVoting = false;
        activity.dismissDialogs();
        if (responseBody != null) {
            try {
                VoteResponse votePackage = VoteResponse.parseFrom(responseBody);
                ResponseHeader voteHeader = votePackage.getHeader();
                if (voteHeader.getCode() == 403) {
                    activity.showSessionOvertime();
                } else {
                    // When non-empty, the header message replaces the default toast text, both on
                    // a successful vote and on code 0.
                    String finalMsg = voteHeader.getMessage();
                    int resultCode = voteHeader.getCode();
                    if (resultCode == 1) {
                        if (action == 1) {
                            activity.currentVote.setVoted(true);
                            activity.currentVote.setVoteCount(votePackage
                                    .getVoteCount());
                            activity.voteTextView
                                    .setBackgroundResource(R.color.hwer);
                            // E.g. a vote count of 12 gives the label 已得12票.
                            activity.voteTextView.setText("已得"
                                    + votePackage.getVoteCount()
                                    + "票");
                            activity.voteEnabled = false;
                            if (!finalMsg.isEmpty()) {
                                ToastHelper.show(
                                        finalMsg,
                                        Toast.LENGTH_LONG);
                            } else {
                                ToastHelper.show("投票成功!",
                                        Toast.LENGTH_LONG);
                            }
                        } else {
                            // For a cancel only the model changes; voteTextView and voteEnabled
                            // are left as they were.
                            activity.currentVote.setVoteCount(votePackage
                                    .getVoteCount());
                            activity.currentVote.setVoted(false);
                            ToastHelper.show("取消投票成功!",
                                    Toast.LENGTH_LONG);
                        }
                    } else if (resultCode == 0) {
                        if (!finalMsg.isEmpty()) {
                            ToastHelper.show(finalMsg, Toast.LENGTH_LONG);
                        } else {
                            ToastHelper.show("操作失败!", Toast.LENGTH_LONG);
                        }
                    } else {
                        ToastHelper.show("连接超时！",
                                Toast.LENGTH_LONG);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.show("操作失败!", Toast.LENGTH_LONG);
            }
        } else {
            ToastHelper.show("操作失败!", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void enterOfflineMode() {
        activity.isVoting = false;
        activity.dismissDialogs();
        ToastHelper.show(R.string.network_error, Toast.LENGTH_LONG);
    }

    @Override
    public void onCancelled() {
        // Cancellation clears the same guard but shows no toast.
        activity.dismissDialogs();
        activity.isVoting = false;
    }
}
