/*
 * Handles a server reply whose success turns off the activity's join option. A non-null body is
 * parsed as a VoteResponse. Header code 1 disables joinEnabled, sets isChanged, shows a
 * confirmation toast and posts message 0 to the UI handler. Every other outcome closes the dialogs
 * and shows the network error toast: a null body, another code, a parse exception, offline mode or
 * cancellation.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.banner.proto.VoteResponseProto.VoteResponse;

class CourseResponseCallback implements ResponseCallback {

    final CourseDetailActivity activity;

    CourseResponseCallback(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(byte[] responseBody) {
        if (responseBody == null) {
            LogUtils.logError("读取失败！！！");
            activity.dismissDialogs();
            ToastHelper.showToast(R.string.network_error);
        } else {
            try {
                VoteResponse votePackage = VoteResponse.parseFrom(responseBody);
                ResponseHeader resHeader = votePackage.getHeader();
                // Only code 1 counts as success; any other code, 0 or 403 included, falls through
                // to the generic network error.
                if (resHeader.getCode() == 1) {
                    activity.joinEnabled = false;
                    activity.isChanged = true;
                    activity.dismissDialogs();
                    ToastHelper.show("已加入我的猜想");

                    // Message 0 is sent only after both flags are updated, so whatever the handler
                    // does reads the new state.
                    activity.uiHandler.sendEmptyMessage(0);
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
        activity.dismissDialogs();
        ToastHelper.showToast(R.string.network_error);
    }

    @Override
    public void onCancelled() {
        activity.dismissDialogs();
        ToastHelper.showToast(R.string.network_error);
    }
}
