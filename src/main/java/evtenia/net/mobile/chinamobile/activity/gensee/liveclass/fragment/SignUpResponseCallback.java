/*
 * Network callback for the sign-up request, ending in SignUpHandler. A parsed VoteResponse stores
 * its content in the activity's resultMessage and posts success or failure, depending on whether
 * the header code is 1. Each path that posts no message clears requested itself; when a message is
 * posted, the handler clears it instead.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import evtenia.net.banner.proto.VoteResponseProto.VoteResponse;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

/**
 * Turns the sign-up response into a toast and a handler message. A null or unparsable body is
 * logged, and only the requested flag is cleared.
 */
class SignUpResponseCallback implements ResponseCallback {

	final SignUpActivity activity;

	SignUpResponseCallback(SignUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void enterOfflineMode() {
		// Clears requested and shows the network_overtime toast; no handler message is sent, so
		// the state button keeps its current look.
		activity.requested = false;
		ToastHelper.showToast(R.string.network_overtime);
	}

	@Override
	public void onSuccess(byte[] data) {
		if (data == null) {
			LogUtils.logError("课程读取失败！！！");
			activity.requested = false;
			return;
		}

		VoteResponse response = null;
		try {
			// Malformed bytes make parseFrom throw; the catch leaves response null so the check
			// below ends the call.
			response = VoteResponse.parseFrom(data);
		} catch (com.google.protobuf.InvalidProtocolBufferException e) {
			e.printStackTrace();
			LogUtils.logError("课程读取失败！！！");
		}

		if (response == null) {
			LogUtils.logError("课程读取失败！！！");
			activity.requested = false;
			return;
		}

		ResponseHeader responseHeader = response.getHeader();
		int resultCode = responseHeader.getCode();
		String message = responseHeader.getMessage();
		LogUtils.logDebug("message:" + message);

		// Set before the message is sent, because the handler branches on resultMessage.
		activity.resultMessage = response.getContent();
		LogUtils.logDebug("content:" + activity.resultMessage);

		// Only header code 1 counts as success; every other code, zero and negatives included,
		// takes the failure branch. A non-blank header message replaces the default toast text in
		// both branches.
		if (resultCode == 1) {
			if (!CommonUtils.isBlank(responseHeader.getMessage())) {
				ToastHelper.showToast(message);
			} else {
				ToastHelper.showToast("报名成功");
			}
			activity.handler.sendEmptyMessage(SignUpHandler.SIGN_UP_SUCCESS);
		} else {
			if (!CommonUtils.isBlank(responseHeader.getMessage())) {
				ToastHelper.showToast(responseHeader.getMessage());
			} else {
				ToastHelper.showToast("报名失败");
			}
			activity.handler.sendEmptyMessage(SignUpHandler.SIGN_UP_FAILURE);
		}
	}

	@Override
	public void onCancelled() {
		activity.requested = false;
	}
}
