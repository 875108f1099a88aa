/*
 * Handles the server reply to an offline learning-record upload for MobileMainActivity. onSuccess
 * parses the bytes as a VoteResponse and lets the activity check the header for a session timeout.
 * On code 1 it clears the stored offline data and hides the badge; enterOfflineMode reports
 * failure.
 */
package evtenia.net.mobile.chinamobile.activity;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class OfflineUploadCallback2 implements
		evtenia.net.mobile.chinamobile.utils.ResponseCallback {
	final MobileMainActivity activity;

	OfflineUploadCallback2(MobileMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancelled() {

	}

	@Override
	public void enterOfflineMode() {
		ToastHelper.showToast("离线学习记录上传失败！");
	}

	@Override
	public void onSuccess(byte[] data) {
		// Null data and parse errors both end without any toast.
		if (data != null)
			try {
				ResultProto.ResponseHeader header = VoteResponseProto.VoteResponse
						.parseFrom(data).getHeader();
				this.activity.showSessionTimeout(header);
				int code = header.getCode();
				if (code == 1) {//上传成功
					activity.offlineDataManager.clearAll();
					activity.badgeView.hide();
					ToastHelper.showToast("离线学习记录上传成功！");
				} else {//上传失败
					ToastHelper.showToast("离线学习记录上传失败！");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
