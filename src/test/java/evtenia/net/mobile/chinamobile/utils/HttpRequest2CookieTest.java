/*
 * A small HTTP server on loopback records each request's Cookie header and answers every request
 * with an encrypted "ok" body and a JSESSIONID cookie. Two HttpRequest2 sends then show that the
 * first goes out with no cookie and the second carries it, and a new UserSession reads the cookie
 * back from storage. The static HttpRequest2.cookieStore is cleared before the sends and after the
 * test, so no other test's cookies mix in.
 */
package evtenia.net.mobile.chinamobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.MlsApplication;

/** The server's session cookie is kept (also for the next start) and sent with the next request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MlsApplication.class)
public class HttpRequest2CookieTest {

	private ServerSocket server;
	/**
	 * Written by the server thread and read by the test thread, hence the synchronized add.
	 */
	private final List<String> cookieHeaders = new ArrayList<String>();

	@After
	public void stop() throws Exception {
		server.close();
		// cookieStore is static, so it is reset for later tests in the same JVM.
		HttpRequest2.cookieStore = null;
	}

	private int serve() throws Exception {
		server = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread() {
			@Override
			public void run() {
				while (!server.isClosed()) {
					try (Socket s = server.accept()) {
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
						String cookie = "";
						int length = 0;
						// Headers end at the first empty line; Cookie and Content-Length are
						// matched ignoring case, 7 and 15 being the lengths of "cookie:" and
						// "content-length:".
						for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
							if (line.toLowerCase().startsWith("cookie:")) {
								cookie = line.substring(7).trim();
							}
							if (line.toLowerCase().startsWith("content-length:")) {
								length = Integer.parseInt(line.substring(15).trim());
							}
						}
						// Skips the request body: length chars, which under ISO-8859-1 is the same
						// count of bytes.
						for (int i = 0; i < length; i++) {
							in.read();
						}
						synchronized (cookieHeaders) {
							cookieHeaders.add(cookie);
						}
						// bodies travel encrypted (HttpRequest2.readStream decrypts them)
						byte[] body = CipherUtil.encrypt("ok".getBytes("UTF-8"), "YOUR_CIPHER_KEY");
						OutputStream out = s.getOutputStream();
						// An exact Content-Length and Connection: close tell the client where the
						// body ends; each connection carries one request.
						out.write(("HTTP/1.1 200 OK\r\nSet-Cookie: JSESSIONID=s3ss10n; Path=/\r\nContent-Length: " + body.length
								+ "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
						out.write(body);
						out.flush();
					} catch (Exception e) {
						// closed
					}
				}
			}
		};
		// A daemon thread blocked in accept cannot keep the JVM alive; closing the socket in stop
		// ends its loop.
		t.setDaemon(true);
		t.start();
		return server.getLocalPort();
	}

	@Test
	public void keepsAndSendsTheSessionCookie() throws Exception {
		String url = "http://training.example:" + serve() + "/mls/mlearn/login";
		HttpRequest2.cookieStore = null;

		HttpRequest2 first = new HttpRequest2(url, null);
		first.setBody(new byte[] { 1, 2, 3 });
		assertEquals("ok", new String(first.send(), "UTF-8"));
		HttpRequest2 second = new HttpRequest2(url, null);
		second.setBody(new byte[] { 4 });
		second.send();

		// A request without a Cookie header is recorded as the empty string; the second request
		// must carry the cookie the first reply set.
		assertEquals("", cookieHeaders.get(0));
		assertTrue(cookieHeaders.get(1), cookieHeaders.get(1).contains("JSESSIONID=s3ss10n"));
		// A fresh UserSession reads what was stored, so the cookie was saved and not only held in
		// cookieStore.
		List<Cookie> kept = new UserSession(RuntimeEnvironment.getApplication()).getCookies();
		assertEquals(1, kept.size());
		assertEquals("s3ss10n", kept.get(0).getValue());
	}
}
