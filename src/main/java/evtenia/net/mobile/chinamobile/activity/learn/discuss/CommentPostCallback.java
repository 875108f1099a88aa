/*
 * Handles the server reply to posting a comment. It clears the loading flag, parses the bytes as a
 * VoteResponse and passes the header to the activity's session check. Depending on the header
 * status, it either clears the input and reloads the list or reports failure.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.widget.Toast;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

class CommentPostCallback implements ResponseCallback {
    final DiscussCommentListActivity activity;

    CommentPostCallback(DiscussCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(byte[] data) {
        activity.loading = false;
        activity.dismissDialogs();
        // A null body skips parsing and shows no toast; only the dialogs are dismissed.
        if (data != null) {
            try {
                VoteResponseProto.VoteResponse response = VoteResponseProto.VoteResponse.parseFrom(data);
                ResultProto.ResponseHeader header = response.getHeader();
                activity.onSessionError(header);//session验证
                // Status 1 means the comment was posted and 0 means it failed; any other status
                // shows no toast.
                if (header.getStatus() == 1) {
                    //successful
                    activity.commentEditText.setText("");
                    activity.refreshComments();
                    Toast.makeText(activity.context, "发表成功！", Toast.LENGTH_SHORT).show();
                } else if (header.getStatus() == 0) {
                    Toast.makeText(activity.context, "发表失败！", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                activity.dismissDialogs();
                Toast.makeText(activity.context, "发表失败！", Toast.LENGTH_SHORT).show();
            }
        }
        activity.dismissDialogs();
    }

    @Override
    public void enterOfflineMode() {
        // The offline and cancel paths also dismiss the wait dialog shown before sending.
        activity.dismissDialogs();
        Toast.makeText(activity.context, "网络连接错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {
        activity.dismissDialogs();
    }
}
