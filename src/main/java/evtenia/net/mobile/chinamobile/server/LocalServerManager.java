package evtenia.net.mobile.chinamobile.server;

import java.io.IOException;

/**
 * Starts and stops the local servers. Stopping closes the listening socket at once, so a new
 * server can take the same port straight away.
 */
public class LocalServerManager {

	public static void startServer(LocalHttpServer server) {
		server.start();
	}

	public static void stopServer(LocalHttpServer server) {
		server.running = false;
		if (server.serverSocket != null) {
			try {
				server.serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void start(LocalHttpServer server) {
		startServer(server);
	}

	public static void stop(LocalHttpServer server) {
		stopServer(server);
	}

	public static void register(LocalHttpServer server) {
		startServer(server);
	}

	public static void unregister(LocalHttpServer server) {
		stopServer(server);
	}
}
