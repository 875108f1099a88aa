// Stand-in for ShareSDK's SMS platform: a share opens the device's SMS composer with the address and text.
package cn.sharesdk.system.text;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {

	public static final String NAME = ShortMessage.class.getSimpleName();

	public ShortMessage(Context context) {
		super(context);
	}

	@Override
	protected Throwable doShare(Platform.ShareParams params) {
		String address = params.getString("address");
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (address == null ? "" : address)));
		intent.putExtra("sms_body", params.getString("text"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return null;
		} catch (ActivityNotFoundException e) {
			return e;
		}
	}

	public static class ShareParams extends Platform.ShareParams {
		public void setAddress(String address) {
			values.put("address", address);
		}
	}
}
