/*
 * Network callback for deleting one liked vote. It parses the protobuf reply and branches on the
 * header flag: on success it removes the item at the stored position and refreshes the list, and
 * on other known flags it shows a failure toast. Most paths end by dismissing the activity's
 * dialogs.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

/**
 * 投票删除回调。
 */
class VoteDeleteCallback implements ResponseCallback {

    final SubmitVoteActivity activity;
    /**
     * Index into likeList, captured when the request was made; the list must not be reordered
     * before the reply arrives.
     */
    final int position;

    VoteDeleteCallback(SubmitVoteActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(byte[] result) {
        // A null body counts as failure and is not parsed.
        if (result == null) {
            LogUtils.logError("删除失败！！！");
            activity.dismissDialogs();
            return;
        }
        try {
            VoteResponseProto.VoteResponse response = VoteResponseProto.VoteResponse.parseFrom(result);

            if (response == null) {
                LogUtils.logError("读取失败！！！");
                return;
            }

            // 返回结果code
            int flagStr = response.getHeader().getFlag(); // 获取返回标识码
            LogUtils.logDebug("------flag" + flagStr);
            // Flag 1 means success, 0 a failed operation and 10 a timeout.
            if (flagStr == 1) { // 删除成功
                activity.isChanged = true;
                LogUtils.logDebug("删除成功");
                // The item is removed before message 0 is sent, so the handler's count label shows
                // the shorter list, e.g. 3 items become "(2)".
                activity.likeList.remove(position);

                ToastHelper.showToast("已取消");

                activity.handler.sendEmptyMessage(0);
                activity.dismissDialogs();
            } else if (flagStr == 0) {
                ToastHelper.showToast("操作失败!");
                activity.dismissDialogs();
            } else if (flagStr == 10) {
                ToastHelper.showToast("连接超时!");
                activity.dismissDialogs();
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            e.printStackTrace();
            activity.dismissDialogs();
            ToastHelper.showToast(R.string.network_error);
        }
    }

    @Override
    public void enterOfflineMode() {
        activity.dismissDialogs();
        ToastHelper.showToast(R.string.network_error);
    }

    @Override
    public void onCancelled() {
        activity.dismissDialogs();
        ToastHelper.showToast(R.string.network_error);
    }
}
