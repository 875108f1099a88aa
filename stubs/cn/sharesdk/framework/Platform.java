// Stand-in for ShareSDK's Platform: share(params) hands the share to the platform, which reports back
// to its listener on the UI thread: onError when the platform cannot share on this device, else onComplete.
// It makes no network call.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

	public static final int ACTION_SHARE = 9;

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	protected final Context context;
	private PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context;
	}

	public String getName() {
		return getClass().getSimpleName();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Shares on a later turn of the UI thread, so a listener set right after this call still hears of it. */
	public void share(final ShareParams params) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Throwable error;
				try {
					error = doShare(params);
				} catch (RuntimeException e) {
					error = e;
				}
				if (listener == null) {
					return;
				}
				if (error != null) {
					listener.onError(Platform.this, ACTION_SHARE, error);
				} else {
					listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}

	/** Does the share; returns why it could not, or null. */
	protected abstract Throwable doShare(ShareParams params);

	protected boolean isInstalled(String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** What is shared. */
	public static class ShareParams {
		protected final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setText(String text) {
			values.put("text", text);
		}

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public void setImagePath(String imagePath) {
			values.put("imagePath", imagePath);
		}

		public void setImageData(Bitmap imageData) {
			values.put("imageData", imageData);
		}

		public String getString(String key) {
			Object value = values.get(key);
			return value == null ? null : value.toString();
		}
	}
}
