/*
 * Stacks a TouchImageView under a centred ProgressBar and fills the image from a URL.
 * setDisplayUrl shows the spinner and then downloads and decodes the bitmap on a new thread. It
 * posts back to the main looper to hide the spinner and set the bitmap; on any failure the spinner
 * is hidden and the current image stays.
 */
package evtenia.net.mobile.chinamobile.view.touchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A zoomable image loaded from a URL, with a spinner until it arrives.
 */
public class UrlTouchImageView extends FrameLayout {

	private final TouchImageView imageView;
	private final ProgressBar progressBar;
	private String displayUrl;

	public UrlTouchImageView(Context context) {
		super(context);
		imageView = new TouchImageView(context);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		progressBar = new ProgressBar(context);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public TouchImageView getImageView() {
		return imageView;
	}

	public boolean hasDisplayUrl() {
		return displayUrl != null;
	}

	public void setDisplayUrl(final String url) {
		// Recorded at once, so hasDisplayUrl is true while loading and also after a failed load.
		displayUrl = url;
		progressBar.setVisibility(View.VISIBLE);
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread("UrlTouchImageView") {
			@Override
			public void run() {
				Bitmap bitmap = null;
				HttpURLConnection conn = null;
				InputStream in = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(20000);
					conn.setReadTimeout(20000);
					in = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (Exception ignored) {
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
				final Bitmap result = bitmap;
				// Views may only be touched on the main thread, hence the post. Each call starts
				// its own thread, so the last successful decode to finish is the one shown.
				main.post(new Runnable() {
					@Override
					public void run() {
						progressBar.setVisibility(View.GONE);
						if (result != null) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		}.start();
	}
}
