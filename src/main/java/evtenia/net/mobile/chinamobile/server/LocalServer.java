package evtenia.net.mobile.chinamobile.server;

import java.io.File;

import evtenia.net.mobile.chinamobile.MlsApplication;

/**
 * The loopback server that plays downloaded course files (web courseware, video) back to the
 * WebView or the media player: a LocalHttpServer on the given port serving the files under
 * external storage, unscrambled.
 */
public class LocalServer extends LocalHttpServer {

	final String host;
	final File root;
	long parentRcoId;

	/** root is the external storage folder the request paths start from. */
	public LocalServer(String host, int port, File root, boolean daemon) {
		LocalHttpServer.port = port;
		this.host = host;
		this.root = root;
		this.context = MlsApplication.getAppContext();
		setDaemon(daemon);
	}

	/** The course resource (rco) whose files are played. */
	public void setParentRcoId(long parentRcoId) {
		this.parentRcoId = parentRcoId;
	}
}
