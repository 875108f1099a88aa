package evtenia.net.mobile.chinamobile.utils.proxy;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;

/**
 * Proxies: a free loopback port for the app's local media server, and the user's network proxy.
 */
public class ProxyBuilder {

	/** A port on 127.0.0.1 that is free now (8080 if none can be had). */
	public static int build() {
		try {
			ServerSocket probe = new ServerSocket(0);
			int port = probe.getLocalPort();
			probe.close();
			return port;
		} catch (IOException e) {
			return 8080;
		}
	}

	public static Proxy create(Proxy.Type type, String host, int port) {
		return new Proxy(type, new InetSocketAddress(host, port));
	}
}
