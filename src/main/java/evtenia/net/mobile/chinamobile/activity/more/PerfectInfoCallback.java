/*
 * Parses the server reply to the profile request and drives PerfectInfoActivity's loading state
 * from it. A header code of 1 hides the loading view and finishes the activity. A non-blank header
 * message is shown as a toast. A blank message, a parse exception, offline mode or cancellation
 * sends message 1 to the activity's handler, which shows the network-error toast.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import android.view.View;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class PerfectInfoCallback implements ResponseCallback {
	final PerfectInfoActivity activity;

	PerfectInfoCallback(PerfectInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(byte[] data) {
		if (data != null) {
			try {
				VoteResponseProto.VoteResponse response = VoteResponseProto.VoteResponse
						.parseFrom(data);
				if (response != null) {
					ResultProto.ResponseHeader header = response.getHeader();
					// The header is passed to onSessionError before its code is checked, whatever
					// the code is.
					activity.onSessionError(header);
					if (header.getCode() == 1) {
						activity.loadingInProgress = false;
						activity.loadingView.setVisibility(View.GONE);
						activity.finish();
					} else {
						if (CommonUtils.isNotBlank(header.getMessage())) {
							activity.loadingInProgress = false;
							activity.loadingView.setVisibility(View.GONE);
							ToastHelper.showToast(header.getMessage());
						} else {
							activity.handler.sendEmptyMessage(1);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.handler.sendEmptyMessage(1);
			}
		} else {
			// A null body only clears the loading flag, and the loading view is left as it is.
			activity.loadingInProgress = false;
		}
	}

	@Override
	public void enterOfflineMode() {
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	public void onCancelled() {
		activity.handler.sendEmptyMessage(1);
	}
}
