/*
 * Reads the first-login flag from a VoteResponse and routes LoginActivity's uiHandler: "Y" posts
 * message 6 and "N" posts message 7. A parse error, offline mode and cancellation also post
 * message 6, so those cases go down the same path as "Y". A null body, a header code other than 1,
 * or a blank or other flag posts nothing.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

class LoginStatusCallback implements ResponseCallback {

	final LoginActivity activity;
	
	LoginStatusCallback(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(byte[] result) {
		if (result != null) {
			try {
				VoteResponseProto.VoteResponse response = VoteResponseProto.VoteResponse
						.parseFrom(result);
				if (response.getHeader().getCode() == 1) {
					String isFirstLogin = response.getFirstLoginFlag();
					if (CommonUtils.isNotBlank(isFirstLogin)) {
						if (isFirstLogin.equals("Y")) {
							activity.uiHandler.sendEmptyMessage(6);
						} else if (isFirstLogin.equals("N")) {
							activity.uiHandler.sendEmptyMessage(7);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failed parse falls back to message 6, so the activity still moves on.
				activity.uiHandler.sendEmptyMessage(6);
			}
		}
	}

	@Override
	public void enterOfflineMode() {
		activity.uiHandler.sendEmptyMessage(6);
	}

	@Override
	public void onCancelled() {
		activity.uiHandler.sendEmptyMessage(6);

	}

}
