/*
 * Handles the reply to the offline-record upload, and each callback first dismisses the activity's
 * dialogs. A parsed header code of 403 shows the session-timeout prompt. Code 1 clears the stored
 * offline records and hides the badge, and any other code shows a failure toast.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class MySpaceUploadCallback implements ResponseCallback {
	final MySpaceActivity	activity;

	MySpaceUploadCallback(MySpaceActivity mySpaceActivity) {
		activity = mySpaceActivity;
	}

	@Override
	public void onSuccess(byte[] data) {
		LogUtils.logDebug("onFinish--------------");
		activity.dismissDialogs();
		try {
			// A null body ends with the dialogs dismissed and no toast.
			if (data != null) {
				VoteResponseProto.VoteResponse response = VoteResponseProto.VoteResponse.parseFrom(data);
				ResultProto.ResponseHeader header = response.getHeader();
				// Stored records are cleared only on code 1, so a rejected or failed upload keeps
				// them for another attempt.
				if (403 == header.getCode()) {// 登录超时
					activity.showSessionOvertime();
				} else if (1 == header.getCode()) {
					//成功后将数据清空
					activity.offlineDao.clearAll();
					activity.badgeView.hide();
					ToastHelper.showToast(R.string.upload_offline_progress_success);
				}else{
					ToastHelper.showToast(R.string.upload_offline_progress_fail);
				}
			}
		} catch (Exception e) {
			// A parse failure is treated like a failed upload.
			e.printStackTrace();
			ToastHelper.showToast(R.string.upload_offline_progress_fail);
		}
	}

	@Override
	public void enterOfflineMode() {
		LogUtils.logDebug("onError----------------");
		activity.dismissDialogs();
		ToastHelper.showToast(R.string.network_error);
	}

	@Override
	public void onCancelled() {
		LogUtils.logDebug("onCancel---------------");
		activity.dismissDialogs();
	}
}
