/*
 * Receives the sign-up submission response for SignUpActivity. Each callback first posts message 2
 * to the activity handler, which hides the loading view and shows the form again. In onSuccess the
 * response header is then decoded and passed to onSessionError, and its message is shown as a
 * toast.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.content.Intent;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class SignUpCallback implements ResponseCallback {
final SignUpActivity activity;
	
	SignUpCallback(SignUpActivity activity) {
	    this.activity = activity;
    }

	@Override
	public void onSuccess(byte[] response) {
		activity.handler.sendEmptyMessage(2);
		// A null response only posts message 2, with no toast.
		if (response != null) {
            try {
                ResultProto.ResponseHeader header = VoteResponseProto.VoteResponse.parseFrom(response).getHeader();
                int resultCode = header.getCode();
                activity.onSessionError(header);
                // Only result code 1 ends the screen: it returns result 2 with an empty intent and
                // finishes. Codes 0, 3, 10 and all others just show the server message.
                if (resultCode == 1) {
                    ToastHelper.showToast(header.getMessage());
                    activity.setResult(2, new Intent());
                    activity.finish();
                }
                else if (resultCode == 0) {
                    ToastHelper.showToast(header.getMessage());
                }
                else if (resultCode == 3) {
                    ToastHelper.showToast(header.getMessage());
                }
                else if (resultCode == 10) {
                    ToastHelper.showToast(header.getMessage());
                }
                else {
                    ToastHelper.showToast(header.getMessage());
                }
            }
            catch (Exception e) {
            	// A body that does not parse as a VoteResponse gets a generic sign-up failure
            	// toast instead of the server message.
            	ToastHelper.showToast("报名失败!");
            } 
        }
	}

	@Override
	public void enterOfflineMode() {
		ToastHelper.showToast(R.string.network_error);
		activity.handler.sendEmptyMessage(2);
	}

	@Override
	public void onCancelled() {
		activity.handler.sendEmptyMessage(2);
	}
}
