package evtenia.net.mobile.chinamobile.activity;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.banner.proto.ResultProto;

class VersionUpdateCallback implements
		evtenia.net.mobile.chinamobile.utils.ResponseCallback {
	final MainActivity activity;

	VersionUpdateCallback(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}

	@Override
	public void onCancelled() {

	}

	@Override
	public void enterOfflineMode() {

	}

	@Override
	public void onSuccess(byte[] paramArrayOfByte) {
		if (paramArrayOfByte != null)
			try {
				ResultProto.ResponseHeader localSubjectResponse = VoteResponseProto.VoteResponse
						.parseFrom(paramArrayOfByte).getHeader();
				localSubjectResponse.getCode();

			} catch (Exception e) {
				e.printStackTrace();
			}

	}
}
