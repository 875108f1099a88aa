/*
 * Handles the server reply to joining the course activity. Header code 1 marks the join:
 * canShowDialog is cleared so the join button stops submitting, isChanged is set, and the detail
 * handler receives message 0. A null body, any other code, a parse error, offline mode and
 * cancellation each close the dialogs and show the network error toast.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class JoinCourseCallback implements ResponseCallback {
    final JumpCourseDetailActivity activity;

    JoinCourseCallback(final JumpCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(byte[] content) {
        // On null content an error is logged and the user is told.
        if (content == null)
        {
            LogUtils.logError("读取失败！！！");
            activity.dismissDialogs();
            ToastHelper.showToast(R.string.network_error);
        }
        else
        {
            try {
                VoteResponseProto.VoteResponse voteResponse = VoteResponseProto.VoteResponse.parseFrom(content);
                if (voteResponse.getHeader().getCode() == 1) {//参加活动成功
                    // With this flag cleared, the join button's listener skips submitLike from now
                    // on.
                    activity.canShowDialog = false;
                    activity.isChanged = true;
                    activity.dismissDialogs();
                    ToastHelper.showToast("已加入我的猜想");
                    // Message 0 passes the next step to the screen's detail handler after the
                    // dialogs are closed and the toast is shown.
                    activity.detailHandler.sendEmptyMessage(0);
                } else {
                    activity.dismissDialogs();
                    ToastHelper.showToast(R.string.network_error);
                }
            } catch (Exception e) {
                activity.dismissDialogs();
                ToastHelper.showToast(R.string.network_error);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void enterOfflineMode() {
        activity. dismissDialogs();
        // 显示网络异常提示信息
        ToastHelper.showToast(R.string.network_error);
    }

    @Override
    public void onCancelled() {
        // Unlike the favorite and vote callbacks, a cancelled join also shows the network error
        // toast.
        activity.dismissDialogs();
        // 显示网络异常提示信息
        ToastHelper.showToast(R.string.network_error);
    }
}
