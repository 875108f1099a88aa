/*
 * Handles the server reply to a favorite add or remove request from InformationDetailWebActivity.
 * The bytes are parsed as a VoteResponse. Header code 1 sets currentInfor's favorite flag from
 * action, saves the item to htmlCache under its id, and posts message 0 with the action as "stamp"
 * so the activity's handler swaps the favorite button. Code 0, any other code, a parse exception
 * and null bytes each end in a failure toast.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.os.Message;
import android.widget.Toast;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.banner.proto.ResultProto;

class FavoriteCallback implements ResponseCallback {
    final InformationDetailWebActivity activity;
    /**
     * 1 means the request added a favorite; any other value is handled as a removal.
     */
    final int action;

    FavoriteCallback(InformationDetailWebActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onSuccess(byte result[]) {
        if (result != null){
            try {
                VoteResponseProto.VoteResponse response = VoteResponseProto.VoteResponse.parseFrom(result);
                ResultProto.ResponseHeader header = response.getHeader();
                if (header.getCode() == 1) {
                    if (action == 1) {
                        activity.currentInfor.setFavorite(true);
                        ToastHelper.showToast("添加收藏成功!", Toast.LENGTH_LONG);
                    } else {
                        activity.currentInfor.setFavorite(false);
                        ToastHelper.showToast("取消收藏成功!", Toast.LENGTH_LONG);
                    }
                    activity.htmlCache.save(String.valueOf(activity.currentInfor.getId()), activity.currentInfor);
                    Message message = new Message();
                    message.what = 0;
                    // InformationDetailWebHandler reads "stamp" in case 0: 1 shows the favorited
                    // drawable, anything else the plain one.
                    message.getData().putInt("stamp", action);
                    activity.handler.sendMessage(message);
                } else if (header.getCode() == 0) {
                    ToastHelper.showToast("操作失败！", Toast.LENGTH_LONG);
                } else {
                    ToastHelper.showToast("连接超时！", Toast.LENGTH_LONG);
                }
                // Returning here skips the generic failure toast below, which is reached only
                // after an exception.
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            ToastHelper.showToast("操作失败!", Toast.LENGTH_LONG);
            return;
        } else {
            ToastHelper.showToast("操作失败!", Toast.LENGTH_LONG);
            return;
        }
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void enterOfflineMode() {
        ToastHelper.showToastRes(R.string.network_error, Toast.LENGTH_LONG);
    }
}
