/*
 * Handles the server's reply to an unfavourite request sent by
 * FavouriteCourseFragment.cancelFavourite. The body is parsed as a VoteResponse, and only header
 * code 1 counts as success: it shows a toast and posts message 2 to the fragment's handler, which
 * drops the course from the list. Every other outcome only shows a failure toast.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfavorites;

import android.os.Message;

import evtenia.net.banner.proto.VoteResponseProto.VoteResponse;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class CancelFavouriteCallback implements ResponseCallback {
	final FavouriteCourseFragment fragment;

	CancelFavouriteCallback(FavouriteCourseFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onSuccess(byte[] body) {

		if (body != null) {
			try {
				VoteResponse resultMsg = VoteResponse.parseFrom(body);
				if (resultMsg.getHeader().getCode() == 1) {
					ToastHelper.showToast("取消收藏成功!", 1);
					Message message = new Message();
					message.what = 2;
					// Removal is left to the fragment's handler, which acts on its currentCourse
					// field, so the list is changed on the handler's thread.
					fragment.handler.sendMessage(message);
				} else {
					ToastHelper.showToast("取消收藏失败!", 1);
				}
			} catch (Exception e) {
				// Parse errors end up here along with any other exception, and the list is left as
				// it is.
				e.printStackTrace();
				ToastHelper.showToast("操作失败!", 1);
			}
		} else {
			ToastHelper.showToast("操作失败!", 1);
		}
	}

	@Override
	public void enterOfflineMode() {
		ToastHelper.showToast("取消收藏失败!", 1);
	}

	@Override
	public void onCancelled() {

	}
}
