// Stand-in for ShareSDK's WeChat Moments platform: needs the WeChat client, as the chat platform does.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class WechatMoments extends Platform {

	public static final String NAME = WechatMoments.class.getSimpleName();

	public WechatMoments(Context context) {
		super(context);
	}

	@Override
	protected Throwable doShare(Platform.ShareParams params) {
		return isInstalled("com.tencent.mm") ? null : new WechatClientNotExistException();
	}
}
