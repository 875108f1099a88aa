/*
 * Adds cookies through one UserSession and reads them through a new one on the same application,
 * then clears them and checks that a newer instance finds none.
 */
package evtenia.net.mobile.chinamobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The session cookie store outlives the app process and is emptied on logout. */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

	/**
	 * Domain and path are set so that the domain can be compared after the round trip.
	 */
	private static BasicClientCookie cookie(String name, String value) {
		BasicClientCookie c = new BasicClientCookie(name, value);
		c.setDomain("mlearning.example");
		c.setPath("/");
		return c;
	}

	@Test
	public void keepsCookiesAcrossInstancesAndClears() {
		UserSession session = new UserSession(RuntimeEnvironment.getApplication());
		session.addCookie(cookie("JSESSIONID", "old"));
		// A second JSESSIONID replaces the first and the expired cookie is dropped, so exactly one
		// cookie, with value abc123, comes back.
		session.addCookie(cookie("JSESSIONID", "abc123"));
		BasicClientCookie expired = cookie("gone", "x");
		expired.setExpiryDate(new Date(System.currentTimeMillis() - 1000));
		session.addCookie(expired);

		List<Cookie> restored = new UserSession(RuntimeEnvironment.getApplication()).getCookies();
		assertEquals(1, restored.size());
		assertEquals("JSESSIONID", restored.get(0).getName());
		assertEquals("abc123", restored.get(0).getValue());
		assertEquals("mlearning.example", restored.get(0).getDomain());

		session.clear();
		assertTrue(new UserSession(RuntimeEnvironment.getApplication()).getCookies().isEmpty());
	}
}
