// Stand-in for ShareSDK's WeChat chat platform: without the WeChat client on the device a share
// reports WechatClientNotExistException; with it the share is reported complete.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Wechat extends Platform {

	public static final String NAME = Wechat.class.getSimpleName();
	static final String CLIENT_PACKAGE = "com.tencent.mm";

	public Wechat(Context context) {
		super(context);
	}

	@Override
	protected Throwable doShare(Platform.ShareParams params) {
		return isInstalled(CLIENT_PACKAGE) ? null : new WechatClientNotExistException();
	}

	public static class ShareParams extends Platform.ShareParams {
		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}
	}
}
