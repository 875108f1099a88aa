/*
 * Stand-in for the app's server (not part of the app): what one request carries besides its body,
 * the headers HttpRequest2 sets (a user name, b site, c password, d token) and the session user.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

final class Request {

	final HttpExchange exchange;
	/** The logged-in user's row, or null. */
	Map<String, String> user;
	/** A new session id to hand back as the JSESSIONID cookie, or null. */
	String cookie;

	Request(HttpExchange exchange, Map<String, String> user) {
		this.exchange = exchange;
		this.user = user;
	}

	String header(String name) {
		String v = exchange == null ? null : exchange.getRequestHeaders().getFirst(name);
		return v == null ? "" : v;
	}

	/** The session cookie this client holds ("" when none). */
	String sessionCookie() {
		return exchange == null ? "" : cookie(exchange, "JSESSIONID");
	}

	static String cookie(HttpExchange ex, String name) {
		String cookies = ex.getRequestHeaders().getFirst("Cookie");
		if (cookies != null) {
			for (String c : cookies.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && name.equals(kv[0])) {
					return kv[1];
				}
			}
		}
		return "";
	}

	String userId() {
		return user == null ? "" : user.get("id");
	}
}
