/*
 * Handles the reply to the live-info request. It parses the protobuf bytes and stores the live
 * info on the skipper when the result code is 1. It then sends message 0 to the skipper's handler,
 * which decides where to go.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.skip;

import com.google.protobuf.InvalidProtocolBufferException;

import evtenia.net.banner.proto.LiveResponseData;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class GenseeSkipCallback implements ResponseCallback {
    final GenseeSkipper skipper;

    GenseeSkipCallback(GenseeSkipper skipper) {
        this.skipper = skipper;
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onSuccess(byte[] data) {
        // Null or unparsable data returns early without messaging the handler, so no navigation
        // happens.
        if (data == null) {
            LogUtils.logError("读取失败！！！");
            return;
        }
        LiveResponseData.LiveResponse response = null;
        try {
            response = LiveResponseData.LiveResponse.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtils.logError("读取失败！！！");
        }
        if (null == response) {
            LogUtils.logError("读取失败！！！");
            return;
        }
        if (response.getResult().getCode() == 1) {
            skipper.liveInfo = response.getLiveInfo();
        } else {
            // On a code other than 1, liveInfo keeps its earlier value, which starts as null, and
            // the handler still runs.
            ToastHelper.showToast("参数出了问题，请联系管理员");
        }
        skipper.handler.sendEmptyMessage(0);
    }

    @Override
    public void enterOfflineMode() {
        // Offline mode also wakes the handler, which acts only if liveInfo was set earlier.
        skipper.handler.sendEmptyMessage(0);
    }

}
