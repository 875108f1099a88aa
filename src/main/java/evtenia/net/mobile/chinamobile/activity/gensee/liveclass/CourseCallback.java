/*
 * Handles the reply to the course request sent from LiveClassActivity. It parses the bytes as a
 * VoteResponse and passes the header to the activity's session-error check. It then shows a
 * success toast for status 1 and a failure toast for any other status. Offline and cancelled
 * outcomes show the same failure text.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass;

import com.google.protobuf.InvalidProtocolBufferException;

import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.banner.proto.VoteResponseProto;

/**
 * @Title: CourseCallback
 * @Package evtenia.net.mobile.chinamobile.activity.gensee.liveclass
 * @Description: 课程信息获取回调类
 */
class CourseCallback implements ResponseCallback {

    /**
     * Activity that receives the response header for its session-error check.
     */
    final LiveClassActivity activity;

    CourseCallback (LiveClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(byte[] response) {
        if (response == null) {
            LogUtils.logError("课程读取失败！！！");
            return;
        }

        VoteResponseProto.VoteResponse voteResponse = null;
        try {
            voteResponse = VoteResponseProto.VoteResponse.parseFrom(response);
            activity.onSessionError(voteResponse.getHeader());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtils.logError("课程读取失败！！！");
        }

        // This is null only when parsing threw, so a malformed body logs the error twice and shows
        // no toast.
        if (voteResponse == null) {
            LogUtils.logError("课程读取失败！！！");
            return;
        }

        if (voteResponse.getHeader().getStatus() == 1) {
            ToastHelper.showToast("请求成功");
        } else {
            ToastHelper.showToast("请求失败");
        }
    }

    @Override
    public void enterOfflineMode() {
        ToastHelper.showToast("请求失败");
    }

    @Override
    public void onCancelled() {
        ToastHelper.showToast("请求失败");
    }
}
