/*
 * Handles the reply to the live request sent by LiveInfoItemClickListener. The body is parsed as a
 * LiveResponse. When the header code is 1, the live info is stored on the activity and message 1
 * is sent to the activity's handler. A null or unparsable body is logged and dropped, and any
 * other code shows a toast. In offline mode message 1 is sent without updating liveInfo, so the
 * activity keeps whatever value it already held.
 */
package evtenia.net.mobile.chinamobile.activity.liveline;

import com.google.protobuf.InvalidProtocolBufferException;

import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.banner.proto.LiveResponseData;

class LiveInfoLoadCallback implements ResponseCallback {
    final LiveInfoItemClickListener handler;

    LiveInfoLoadCallback(LiveInfoItemClickListener handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(byte[] body) {
        if (body == null) {
            LogUtils.logError("读取失败！！！");
            return;
        }
        LiveResponseData.LiveResponse resp = null;
        try {
            // A parse failure leaves resp null, so the null check below logs again and returns
            // before anything is stored.
            resp = LiveResponseData.LiveResponse.parseFrom(body);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtils.logError("读取失败！！！");
        }
        if (resp == null) {
            LogUtils.logError("读取失败！！！");
            return;
        }
        if (resp.getHeader().getCode() == 1) {
            handler.activity.liveInfo = resp.getLiveInfo();
        } else {
            ToastHelper.showToast("参数出了问题，请联系管理员");
            return;
        }
        // Message 1 is sent only for the success code, never for an error code or a null or
        // unparsable body.
        handler.activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void enterOfflineMode() {
        handler.activity.handler.sendEmptyMessage(1);
    }
}
