/*
 * Tells the user when a share through the sharing SDK fails. Completed and cancelled shares
 * produce no feedback.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class ShareActionListener implements PlatformActionListener {
	final MoreShareActivity activity;

	ShareActionListener(MoreShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// The error is matched by its toString text. If that text names
		// WechatClientNotExistException, the user is told the client is not installed; any other
		// error gets a generic share-failed toast.
		t.printStackTrace();
		String msg = t.toString();
		if (msg != null && msg.contains("WechatClientNotExistException")) {
			ToastHelper.showToast("未安装微信客户端");
		} else {
			ToastHelper.showToast("分享失败");
		}
	}
}
