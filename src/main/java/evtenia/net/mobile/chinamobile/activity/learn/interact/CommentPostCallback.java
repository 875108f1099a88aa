/*
 * Handles the reply-post response. On header code 1 it clears the input, shows the reply count
 * plus one in both reply views, reloads the comment list and toasts success. Code 0 or a parse
 * failure toasts failure, and other codes only dismiss dialogs.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.widget.Toast;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

/**
 * 发布评论回调
 */
class CommentPostCallback implements ResponseCallback {

    CommentPostCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    private final TopicDetailActivity activity;

    @Override
    public void onSuccess(byte[] bytes) {
        activity.isLoading = false;
        activity.dismissDialogs();
        if (bytes!=null){
            try {

                VoteResponseProto.VoteResponse response = VoteResponseProto.VoteResponse.parseFrom(bytes);
                ResultProto.ResponseHeader header = response.getHeader();
                if (header.getCode() == 1) {
                    activity.editText.setText("");
                    // Display only: with replyCount 5 both views show 6, while topicModel still
                    // holds 5.
                    activity.replyView.setText(String.valueOf(activity.topicModel.getReplyCount() + 1));
                    activity.commentBadge.setText(String.valueOf(activity.topicModel.getReplyCount() + 1));
                    activity.reloadComments();
                    Toast.makeText(activity, "成功", Toast.LENGTH_SHORT).show();
                } else if (header.getCode() == 0) {
                    Toast.makeText(activity, "失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.dismissDialogs();
                Toast.makeText(activity, "失败", Toast.LENGTH_SHORT).show();
            }
        }
        // dismissDialogs runs on every path, including null bytes.
        activity.dismissDialogs();
    }

    @Override
    public void enterOfflineMode() {
        // Offline mode gives a toast and no retry; isLoading is left as it was.
        activity.dismissDialogs();
        Toast.makeText(activity, "网络连接错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {
        activity.dismissDialogs();
    }
}
