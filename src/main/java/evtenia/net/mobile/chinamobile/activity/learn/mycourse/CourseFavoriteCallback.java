/*
 * Handles the server reply to a favorite request, where stamp "A" means add and any other stamp
 * means remove. A reply whose header status is 1 shows a success toast and posts message 0,
 * carrying the stamp, to the activity's UI handler, which then updates the favorite icon. Every
 * other outcome shows only a failure toast.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.os.Message;

import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.banner.proto.VoteResponseProto;

class CourseFavoriteCallback implements ResponseCallback {
	final MyCourseDetailActivity activity;
	final String stamp;

	CourseFavoriteCallback(MyCourseDetailActivity activity,
			String stamp) {
		this.activity = activity;
		this.stamp = stamp;
	}

	public void enterOfflineMode() {
		// Offline mode counts as a failed request for whichever action the stamp names.
		if ("A".equals(this.stamp)) {
			ToastHelper.showToast("添加收藏失败!", 1);
		} else {
			ToastHelper.showToast("取消收藏失败!", 1);
		}
	}

	public void onCancelled() {
	}

	public void onSuccess(byte[] response) {
		if (response != null) {
			try {
				if (VoteResponseProto.VoteResponse.parseFrom(response).getHeader().getStatus() == 1) {

					if ("A".equals(this.stamp)) {
						ToastHelper.showToast("添加收藏成功!", 1);
					} else {
						ToastHelper.showToast("取消收藏成功!", 1);
					}
					Message message = new Message();
					message.what = 0;
					message.getData().putString("stamp", this.stamp);
					activity.uiHandler.sendMessage(message);
				} else if ("A".equals(this.stamp)) {
					ToastHelper.showToast("添加收藏失败!", 1);
				} else {
					ToastHelper.showToast("取消收藏失败!", 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastHelper.showToast("操作失败!", 1);
			}
		} else {
			ToastHelper.showToast("操作失败!", 1);
		}
	}
}
