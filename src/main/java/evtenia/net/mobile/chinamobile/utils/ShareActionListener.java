/*
 * Handles share results: cancel and success only log, and an error shows a toast.
 */
package evtenia.net.mobile.chinamobile.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * 分享结果回调
 */
final class ShareActionListener implements PlatformActionListener {
	@Override
	public void onCancel(Platform plat, int action) {
		LogUtils.logDebug("取消分享");
		System.out.println("onCancel");
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		LogUtils.logDebug("分享成功");
		System.out.println("onComplete");
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		System.out.println("onError：：");
		String exceptionMsg = t.toString();
		// A missing WeChat client is detected only by the exception's text containing that class
		// name.
		if (null != exceptionMsg && exceptionMsg.contains("WechatClientNotExistException")) {
			ToastHelper.showToast("未安装微信客户端");
		} else {
			ToastHelper.showToast("分享失败");
		}
	}
}
