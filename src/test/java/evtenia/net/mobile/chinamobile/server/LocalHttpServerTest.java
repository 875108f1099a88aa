package evtenia.net.mobile.chinamobile.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;

import evtenia.net.mobile.chinamobile.utils.XorCrypto;

/** The local media server plays a downloaded (scrambled) course file back to the player over loopback. */
@RunWith(RobolectricTestRunner.class)
public class LocalHttpServerTest {

	private LocalHttpServer server;

	/**
	 * Runs after every test; server is still null when a test failed before reaching open, hence
	 * the check.
	 */
	@After
	public void stop() throws Exception {
		if (server != null) {
			// Clearing running is how the server thread is told to end; join waits up to ten
			// seconds for it to be gone.
			server.running = false;
			server.join(10000);
		}
	}

	private HttpURLConnection open(String path) throws Exception {
		// Binding port 0 lets the system pick a free port; the probe is closed at once so the
		// server can bind that same port.
		try (ServerSocket probe = new ServerSocket(0)) {
			LocalHttpServer.port = probe.getLocalPort();
		}
		server = new LocalHttpServer();
		server.context = RuntimeEnvironment.getApplication();
		server.start();
		// Waits up to 100 × 50 ms = 5 s for the thread to report running, then 100 ms more before
		// the connection is made.
		for (int i = 0; i < 100 && !server.running; i++) {
			Thread.sleep(50);
		}
		Thread.sleep(100);
		// openConnection does not connect yet, so callers can still set headers such as Range
		// before getResponseCode sends the request.
		return (HttpURLConnection) new URL("http://127.0.0.1:" + LocalHttpServer.port + path).openConnection();
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Reads to end of stream in 4 KB pieces, n being the count each read returned.
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}

	/** The downloaded course's folder, as the app keeps it on external storage. */
	private static File courseDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "mls/course1");
		dir.mkdirs();
		return dir;
	}

	/** Stores the course's page as the app stores a download: scrambled with the file key. */
	private static void storePage(byte[] plain) throws IOException {
		try (FileOutputStream out = new FileOutputStream(new File(courseDir(), "index.html"))) {
			// Passing a copy leaves plain as the test's expected bytes, whatever xorWithKey does
			// to its argument.
			out.write(XorCrypto.xorWithKey(plain.clone(), "KEY_PLACEHOLDER"));
		}
	}

	@Test
	public void servesDownloadedFileUnscrambled() throws Exception {
		byte[] plain = "<html>chapter one</html>".getBytes("UTF-8");
		storePage(plain);
		// The course WebView asks with a query string (WebViewAcitvity.loadLocalContent).
		HttpURLConnection c = open("/mls/course1/index.html?devicetype=android");
		// A 200 with the plain bytes shows the query string is dropped before the path is looked
		// up, and the file is unscrambled on its way out.
		assertEquals(200, c.getResponseCode());
		assertArrayEquals(plain, read(c.getInputStream()));
	}

	@Test
	public void servesARangeAsPartialContent() throws Exception {
		byte[] plain = "<html>chapter one</html>".getBytes("UTF-8");
		storePage(plain);
		// A player resuming mid-file.
		HttpURLConnection c = open("/mls/course1/index.html");
		c.setRequestProperty("Range", "bytes=15-");
		assertEquals(206, c.getResponseCode());
		// The page is 24 bytes, so bytes=15- covers index 15 to the last index 23, reported as
		// 15-23/24, and the body is those 9 bytes.
		assertEquals("bytes 15-23/24", c.getHeaderField("Content-Range"));
		assertArrayEquals(Arrays.copyOfRange(plain, 15, plain.length), read(c.getInputStream()));
	}

	@Test
	public void servesARangeOffKeyAndBlockBoundaries() throws Exception {
		// A downloaded video longer than one 256K block, stored as the app stores it (key restarting per block).
		byte[] plain = new byte[300000];
		for (int i = 0; i < plain.length; i++) {
			// A period of 251 lines up with no power of two, so a byte taken from the wrong offset
			// shows up as a different value.
			plain[i] = (byte) (i % 251);
		}
		File dir = courseDir();
		File src = new File(dir, "plain.mp4");
		try (FileOutputStream out = new FileOutputStream(src)) {
			out.write(plain);
		}
		// encryptFile writes the scrambled copy video.mp4 beside the plain source; only the
		// scrambled copy is requested.
		XorCrypto.encryptFile(src.getPath(), new File(dir, "video.mp4").getPath(), "KEY_PLACEHOLDER");
		HttpURLConnection c = open("/mls/course1/video.mp4");
		// Starting at byte 7 rather than 0, over 300000 bytes that run past the first 262144-byte
		// block, makes the server pick up the scramble mid-key and carry on into the second block.
		c.setRequestProperty("Range", "bytes=7-");
		assertEquals(206, c.getResponseCode());
		assertArrayEquals(Arrays.copyOfRange(plain, 7, plain.length), read(c.getInputStream()));
	}

	@Test
	public void refusesPathsOutsideExternalStorage() throws Exception {
		// The file sits in the parent of the canonical storage root, one level above anything a
		// request may reach.
		File outside = new File(Environment.getExternalStorageDirectory().getCanonicalFile().getParentFile(), "outside.txt");
		try (FileOutputStream out = new FileOutputStream(outside)) {
			out.write("secret".getBytes("UTF-8"));
		}
		// /../ would resolve to that parent; the server must answer 404 with its not-found page
		// instead of the file.
		HttpURLConnection c = open("/../outside.txt");
		assertEquals(404, c.getResponseCode());
		// For a 4xx response HttpURLConnection hands the body out through getErrorStream, not
		// getInputStream.
		assertEquals("<html>未找到文件</html>", new String(read(c.getErrorStream()), "UTF-8"));
	}
}
