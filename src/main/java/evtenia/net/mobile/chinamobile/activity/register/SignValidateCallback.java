/*
 * Parses the protobuf reply to a verification request and reports the outcome to
 * SignValidateActivity's handler. Code 2 means a failed or unparseable reply, 3 means a code was
 * sent and the resend countdown should start, and 4 means a submitted code was accepted. The
 * activity's withCode flag tells which of the two requests this reply answers.
 */
package evtenia.net.mobile.chinamobile.activity.register;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class SignValidateCallback implements ResponseCallback {

	final SignValidateActivity activity;

	SignValidateCallback(final SignValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(byte[] result) {
		try {
			// A null result does nothing at all, so requesting stays set.
			if (result != null) {
				VoteResponseProto.VoteResponse res = VoteResponseProto.VoteResponse.parseFrom(result);
				// Header code 1 is success; any other code is reported as message 2.
				if (res.getHeader().getCode() == 1) {
					if (activity.withCode) {
						String flag = res.getFlag();
						if (CommonUtils.isNotBlank(flag)) {
							// Flag Y accepts the code. Flag N clears requesting and shows a
							// wrong-code toast directly. A blank or other flag does nothing.
							if (flag.equals("Y")) {
								activity.handler.sendEmptyMessage(4);
							} else if (flag.equals("N")) {
								activity.requesting = false;
								ToastHelper.showToast("校验码错误");
							}
						}
					} else {
						activity.handler.sendEmptyMessage(3);
					}
				} else {
					activity.handler.sendEmptyMessage(2);
				}
			}
		} catch (Exception e) {
			// A parse error is reported the same way as a network failure.
			e.printStackTrace();
			activity.handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void enterOfflineMode() {
		// Offline mode is reported as message 2, the network error case.
		activity.handler.sendEmptyMessage(2);
	}

	@Override
	public void onCancelled() {

	}
}
