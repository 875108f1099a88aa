package evtenia.net.mobile.chinamobile.utils.player;

import java.io.IOException;

import evtenia.net.mobile.chinamobile.utils.cache.CacheLoader;

/**
 * The party-course player's name for CacheLoader: resolve gives the local proxy URL of a video.
 */
public class UrlResolver {

	private final CacheLoader loader = new CacheLoader();

	public String resolve(String src) throws IOException {
		return loader.resolveUrl(src);
	}

	public void close() {
		loader.cancel();
	}
}
