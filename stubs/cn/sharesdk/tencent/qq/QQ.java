// Stand-in for ShareSDK's QQ platform: a share needs the QQ client on the device.
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = QQ.class.getSimpleName();

	public QQ(Context context) {
		super(context);
	}

	@Override
	protected Throwable doShare(Platform.ShareParams params) {
		return isInstalled("com.tencent.mobileqq") ? null : new IllegalStateException("QQ client not installed");
	}
}
