/*
 * Turns the server reply to a like or unlike request for one list position into a message on the
 * activity's uiHandler. Status 1 sends message 4 with the position in arg1. A null reply, status
 * 0, a parse failure, offline mode or cancellation each send message 5.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.os.Message;

import evtenia.net.banner.proto.ResultProto;
import evtenia.net.protocol.mobile.model.message.VoteLikeProtos;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

	/*
	 * 数据回调
	 */
class LikeVoteDataCallback implements ResponseCallback {
	/**
	 * Index of the tapped item, passed back unchanged as arg1 so the handler can find the vote in
	 * the current list or in the search results.
	 */
	final int position;
	final LikeVoteActivity activity;

	LikeVoteDataCallback(final LikeVoteActivity activity, final int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onSuccess(byte[] responseDatas) {
		// A null response sends message 5, so the handler stops waiting.
		if (responseDatas == null) {
			LogUtils.logError("读取失败！！！");
			activity.uiHandler.sendEmptyMessage(5);
		} else {
			try {
				VoteLikeProtos.VoteLikeResponse usersdetailpartyproto =
						VoteLikeProtos.VoteLikeResponse.parseFrom(responseDatas);
				// Every parsed response header goes through onSessionError before its status
				// is checked.
				activity.onSessionError(usersdetailpartyproto.getHeader());
				ResultProto.ResponseHeader ppheaderproto =
						usersdetailpartyproto.getHeader();
				if (ppheaderproto.getStatus() == 1) {
					Message mgs = new Message();
					mgs.arg1 = position;
					mgs.what = 4;
					activity.uiHandler.sendMessage(mgs);
				} else if (ppheaderproto.getStatus() == 0) {
					activity.uiHandler.sendEmptyMessage(5);
					ToastHelper.showToast(R.string.network_error);
				}
			} catch (Exception e) {
				activity.uiHandler.sendEmptyMessage(5);
				e.printStackTrace();
				ToastHelper.showToast(R.string.network_error);
			}
		}
	}

	@Override
	public void enterOfflineMode() {
		ToastHelper.showToast(R.string.network_error);
		// The toast is shown before message 5 is posted, so the message is handled after this
		// callback returns.
		activity.uiHandler.sendEmptyMessage(5);
	}

	@Override
	public void onCancelled() {
		// Cancellation sends message 5 with no toast, so the waiting state ends quietly.
		activity.uiHandler.sendEmptyMessage(5);
	}
}
