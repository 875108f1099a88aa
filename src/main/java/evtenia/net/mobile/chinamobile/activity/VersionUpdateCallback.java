/*
 * Response callback used by MainActivity: a successful body is parsed as a vote response and its
 * header code is read, while cancel and offline mode do nothing.
 */
package evtenia.net.mobile.chinamobile.activity;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.banner.proto.ResultProto;

class VersionUpdateCallback implements
		evtenia.net.mobile.chinamobile.utils.ResponseCallback {
	final MainActivity activity;

	VersionUpdateCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancelled() {

	}

	@Override
	public void enterOfflineMode() {

	}

	@Override
	public void onSuccess(byte[] data) {
		if (data != null)
			try {
				ResultProto.ResponseHeader header = VoteResponseProto.VoteResponse
						.parseFrom(data).getHeader();
				header.getCode();

			} catch (Exception e) {
				// A body that fails to parse is only printed, and nothing reaches the activity.
				e.printStackTrace();
			}

	}
}
