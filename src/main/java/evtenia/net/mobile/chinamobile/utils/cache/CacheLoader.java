package evtenia.net.mobile.chinamobile.utils.cache;

import android.os.Environment;

import java.io.IOException;

import evtenia.net.mobile.chinamobile.utils.proxy.Clock;

/**
 * Plays an online video through the local playback proxy (utils.proxy.Clock): resolveUrl gives
 * the loopback URL the player opens instead of the remote one.
 */
public class CacheLoader {

	private Clock proxy;

	public String resolveUrl(String src) throws IOException {
		cancel();
		proxy = new Clock(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ProxyBuffer/files", 4194304, 10);
		proxy.path = src;
		return proxy.getUrl(String.valueOf(System.currentTimeMillis()));
	}

	/** Stops the proxy. */
	public void cancel() {
		if (proxy != null) {
			proxy.stop();
			proxy = null;
		}
	}
}
