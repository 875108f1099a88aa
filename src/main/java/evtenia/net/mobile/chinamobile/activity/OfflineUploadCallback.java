/*
 * Handles the server's reply to the offline progress upload. It parses the bytes as a VoteResponse
 * and lets the activity check the header for session errors. Local offline records are cleared
 * only when the header code is 1; any other code shows a failure toast. enterOfflineMode also
 * shows failure; a null result or a cancellation does nothing, and parse errors are only logged.
 */
package evtenia.net.mobile.chinamobile.activity;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class OfflineUploadCallback implements ResponseCallback {

	final MainActivity activity;

	OfflineUploadCallback(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * online callback
	 */
	@Override
	public void onSuccess(byte[] result) {
		if (result != null) {
			try {
				ResultProto.ResponseHeader responseHeader = VoteResponseProto.VoteResponse.parseFrom(result).getHeader();
				
				activity.handleSessionError(responseHeader);

				if (responseHeader.getCode() == 1) {
					activity.offlineDataManager.clearAll();
					
					ToastHelper.showToast("离线学习记录上传成功！");
					
				} else {
					ToastHelper.showToast("离线学习记录上传失败！");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onCancelled() {
	}

	/**
	 * offline callback
	 */
	@Override
	public void enterOfflineMode() {
		ToastHelper.showToast("离线学习记录上传失败！");
	}

}
