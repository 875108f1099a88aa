/*
 * Handles the network reply to a person-detail request. The bytes are parsed as a VoteResponse,
 * and header code 1 posts message 1 to the activity's handler. Any other code, a missing body, a
 * parse failure, offline mode or cancellation dismisses the dialogs and shows a toast.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class PersonDetailCallback implements ResponseCallback {

    final ContactPersonDetailActivity activity;

    PersonDetailCallback(ContactPersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(byte[] data) {
        // A null body, a parse failure or a null response is logged, dialogs are dismissed and
        // the network error text is shown.
        if (data == null) {
            LogUtils.logError("课程读取失败！！！");
            activity.dismissDialogs();
            ToastHelper.showToast(R.string.network_error);
        } else {
            // Starts as null, so a failed parse falls into the same null check as a null result.
            VoteResponseProto.VoteResponse voteResponse = null;
            try {
                voteResponse = VoteResponseProto.VoteResponse.parseFrom(data);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                e.printStackTrace();
                // Only logs here; the null check below dismisses the dialogs and shows the toast.
                LogUtils.logError("课程读取失败！！！");
            }
            if (voteResponse == null) {
                LogUtils.logError("课程读取失败！！！");
                activity.dismissDialogs();
                ToastHelper.showToast(R.string.network_error);
            } else {
                ResultProto.ResponseHeader header = voteResponse.getHeader();
                int success = header.getCode();
                String message = header.getMessage();
                // Only code 1 counts as success, and on that path no dialog is dismissed before
                // the message is posted.
                if (success == 1) {
                    activity.handler.sendEmptyMessage(1);
                } else {
                    activity.dismissDialogs();
                    // Shows the server's message when it is not blank, otherwise the generic
                    // network error text.
                    if (CommonUtils.isNotBlank(message)) {
                        ToastHelper.showToast(message);
                    } else {
                        ToastHelper.showToast(R.string.network_error);
                    }
                }
            }
        }
    }

    /**
     * Offline mode ends the same way as a failed reply.
     */
    @Override
    public void enterOfflineMode() {
        activity.dismissDialogs();
        ToastHelper.showToast(R.string.network_error);
    }

    /**
     * Cancellation also dismisses the dialogs and shows the network error.
     */
    @Override
    public void onCancelled() {
        activity.dismissDialogs();
        ToastHelper.showToast(R.string.network_error);
    }
}
