/*
 * Handles the up/down vote response. On header code 1 it toasts success, marks topicModel as liked
 * and raises the up badge when direction is "1", otherwise the down badge. Code 0 toasts failure;
 * other codes and parse errors only dismiss dialogs.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.widget.Toast;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

/**
 * 顶或踩回调
 */
class SupportCallback implements ResponseCallback {

    SupportCallback(TopicDetailActivity activity, String direction) {
        this.activity = activity;
        this.direction = direction;
    }

    private final TopicDetailActivity activity;
    /**
     * "1" selects the up badge; any other value, including null, selects the down badge.
     */
    private final String direction;

    @Override
    public void onSuccess(byte[] bytes) {
        activity.isLoading = false;
        activity.dismissDialogs();
        if (bytes!=null){
            try {
                VoteResponseProto.VoteResponse response = VoteResponseProto.VoteResponse.parseFrom(bytes);
                ResultProto.ResponseHeader header = response.getHeader();
                if (header.getCode() == 1) {
                    Toast.makeText(activity, "成功", Toast.LENGTH_SHORT).show();
                    activity.topicModel.setLiked(true);
                    if ("1".equals(direction)) {
                        // Only the badge text changes: with upCount 7 it shows 8, while topicModel
                        // keeps 7.
                        int up = activity.topicModel.getUpCount();
                        activity.upBadge.setText(String.valueOf(up + 1));
                    } else {
                        int down = activity.topicModel.getDownCount();
                        activity.downBadge.setText(String.valueOf(down + 1));
                    }
                } else if (header.getCode() == 0) {
                    Toast.makeText(activity, "失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.dismissDialogs();
            }
        }
        activity.dismissDialogs();

    }

    @Override
    public void enterOfflineMode() {
        activity.dismissDialogs();
        // Offline mode gives a toast only; isLoading is not cleared here.
        Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {
        activity.dismissDialogs();
    }
}
