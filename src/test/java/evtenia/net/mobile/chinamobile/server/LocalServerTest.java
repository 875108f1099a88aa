/*
 * Checks that a LocalServer started and stopped through LocalServerManager lets go of its port at
 * once, so a second server on that port serves the same scrambled file straight away. The get
 * helper retries because the server thread need not be listening yet when startServer returns.
 */
package evtenia.net.mobile.chinamobile.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.utils.XorCrypto;

/** The players switch the local server off and on again on the same port between chapters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MlsApplication.class)
public class LocalServerTest {

	/**
	 * Tries up to 50 times, 50 ms apart (about 2.5 s), and rethrows the last failure; any
	 * exception, a refused connection included, counts as not ready yet.
	 */
	private static String get(int port, String path) throws Exception {
		Exception last = null;
		for (int i = 0; i < 50; i++) {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
				InputStream in = c.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				for (int b; (b = in.read()) != -1;) {
					out.write(b);
				}
				return out.toString("UTF-8");
			} catch (Exception e) {
				last = e;
				Thread.sleep(50);
			}
		}
		// last is not null here, since every pass that did not return has set it.
		throw last;
	}

	@Test
	public void restartsOnTheSamePortAtOnce() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "ChinaMobileLearning/download/7");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "v.txt"))) {
			// The file is stored scrambled with the key, and the server must give back the plain
			// word.
			out.write(XorCrypto.xorWithKey("video".getBytes("UTF-8"), "KEY_PLACEHOLDER"));
		}
		int port;
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		// root is external storage, so each request path is the file's path below it.
		File root = Environment.getExternalStorageDirectory();

		LocalServer first = new LocalServer("127.0.0.1", port, root, false);
		LocalServerManager.startServer(first);
		assertEquals("video", get(port, "/ChinaMobileLearning/download/7/v.txt"));
		LocalServerManager.stopServer(first);
		// The thread having ended within 2 s is what the test takes as the port being free before
		// second binds it.
		first.join(2000);
		assertFalse("the port is let go at once", first.isAlive());

		LocalServer second = new LocalServer("127.0.0.1", port, root, false);
		LocalServerManager.startServer(second);
		assertEquals("video", get(port, "/ChinaMobileLearning/download/7/v.txt"));
		LocalServerManager.stopServer(second);
	}
}
