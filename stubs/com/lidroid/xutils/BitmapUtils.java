// Stand-in for xUtils 2's BitmapUtils: display(view, uri) loads an image from an http(s) URL or a file
// path on a background thread and shows it, with a memory cache (shared by all instances) and a disk
// cache in the given folder, where an image fetched from a URL is stored as "<md5(uri)>.0".
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.cache.FileNameGenerator;
import com.lidroid.xutils.cache.MD5FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A second display() on the same view does not cancel the earlier load, which xUtils cancels. The
 * earlier load still runs on the pool and may still fill the caches. Its result is only dropped on
 * the UI thread, because pending then holds the newer uri for that view.
 */
public class BitmapUtils {

	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final FileNameGenerator fileNames = new MD5FileNameGenerator();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final Context context;
	private final File diskCacheDir;
	private final BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
	/** The uri each view waits for, so that a recycled view shows only its latest image. */
	private final Map<View, String> pending = new WeakHashMap<View, String>();
	private ExecutorService executor;
	private int threadPoolSize = 3;

	public BitmapUtils(Context context) {
		this(context, null);
	}

	public BitmapUtils(Context context, String diskCachePath) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.diskCacheDir = diskCachePath != null ? new File(diskCachePath)
				: new File(this.context.getCacheDir(), "xBitmapCache");
	}

	public BitmapUtils configThreadPoolSize(int threadPoolSize) {
		if (threadPoolSize > 0 && executor == null) {
			this.threadPoolSize = threadPoolSize;
		}
		return this;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		displayConfig.setLoadingDrawable(drawable(resId));
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		displayConfig.setLoadFailedDrawable(drawable(resId));
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	public <T extends View> void display(final T container, final String uri, BitmapLoadCallBack<T> callBack) {
		if (container == null) {
			return;
		}
		final BitmapLoadCallBack<T> callback = callBack != null ? callBack : new DefaultBitmapLoadCallBack<T>();
		pending.put(container, uri);
		if (uri == null || uri.length() == 0) {
			callback.onLoadFailed(container, uri, displayConfig.getLoadFailedDrawable());
			return;
		}
		Bitmap cached = memoryCache.get(uri);
		if (cached != null) {
			callback.onLoadCompleted(container, uri, cached, displayConfig, BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		// Unlike xUtils, which puts the loading image on the view itself, this code only tells the
		// callback's onLoadStarted. A callback that keeps the base class's empty version leaves
		// the view's old image showing.
		callback.onLoadStarted(container, uri, displayConfig);
		executor().execute(new Runnable() {
			@Override
			public void run() {
				BitmapLoadFrom from = BitmapLoadFrom.DISK_CACHE;
				Bitmap bitmap = null;
				try {
					File file = diskFile(uri);
					if (!file.exists() && isHttp(uri)) {
						download(uri, file);
						from = BitmapLoadFrom.URI;
					} else if (!file.exists()) {
						file = new File(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
						from = BitmapLoadFrom.URI;
					}
					bitmap = decode(file);
				} catch (IOException | RuntimeException e) { // a bad URI fails quietly, as a failed load
					bitmap = null;
				}
				if (bitmap != null) {
					memoryCache.put(uri, bitmap);
				}
				deliver(container, uri, callback, bitmap, from);
			}
		});
	}

	public void clearMemoryCache(String uri) {
		if (uri != null) {
			memoryCache.remove(uri);
		}
	}

	public void clearDiskCache(String uri) {
		if (uri != null) {
			diskFile(uri).delete();
		}
	}

	private <T extends View> void deliver(final T container, final String uri, final BitmapLoadCallBack<T> callback,
			final Bitmap bitmap, final BitmapLoadFrom from) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!uri.equals(pending.get(container))) {
					return;
				}
				pending.remove(container);
				if (bitmap != null) {
					callback.onLoadCompleted(container, uri, bitmap, displayConfig, from);
				} else {
					callback.onLoadFailed(container, uri, displayConfig.getLoadFailedDrawable());
				}
			}
		});
	}

	private synchronized ExecutorService executor() {
		if (executor == null) {
			// Idle threads end, so the many short-lived BitmapUtils of adapters leave none behind.
			ThreadPoolExecutor pool = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 30, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>(), runnable -> {
						Thread thread = new Thread(runnable, "BitmapUtils");
						thread.setDaemon(true);
						thread.setPriority(Thread.NORM_PRIORITY - 1);
						return thread;
					});
			pool.allowCoreThreadTimeOut(true);
			executor = pool;
		}
		return executor;
	}

	private File diskFile(String uri) {
		return new File(diskCacheDir, fileNames.generate(uri) + ".0");
	}

	private static boolean isHttp(String uri) {
		return uri.startsWith("http://") || uri.startsWith("https://");
	}

	/** Fetches the URL into the disk cache file, through a temporary file so that no half file is left. */
	private void download(String uri, File target) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
			}
			diskCacheDir.mkdirs();
			File temp = new File(diskCacheDir, target.getName() + ".tmp" + Thread.currentThread().getId());
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
			}
			if (!temp.renameTo(target)) {
				temp.delete();
				throw new IOException("cannot write " + target);
			}
		} finally {
			connection.disconnect();
		}
	}

	/** Decodes the file, scaled down by powers of two to no more than the screen's size. */
	private Bitmap decode(File file) {
		if (!file.isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int max = Math.max(metrics.widthPixels, metrics.heightPixels);
		int sample = 1;
		while (max > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= max) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	private Drawable drawable(int resId) {
		return context.getResources().getDrawable(resId, context.getTheme());
	}
}
