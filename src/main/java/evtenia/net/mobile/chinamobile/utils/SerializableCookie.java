/*
 * Lets an HTTP cookie be stored with Java serialization by writing its fields by hand and
 * rebuilding a BasicClientCookie on read.
 */
package evtenia.net.mobile.chinamobile.utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Both fields are transient; writeObject/readObject write and read the cookie's fields.
 */
public class SerializableCookie implements Serializable {
	private final transient Cookie cookie;
	private transient BasicClientCookie clientCookie;

	public SerializableCookie(Cookie cookie) {
		// Deserialization does not run this constructor, so on a read-back instance this final
		// transient field is null.
		this.cookie = cookie;
	}

	/**
	 * After deserialization only clientCookie holds data, so it takes priority over the original
	 * cookie.
	 */
	public Cookie getCookie() {
		Cookie bestCookie = cookie;
		if (clientCookie != null) {
			bestCookie = clientCookie;
		}
		return bestCookie;
	}

	/**
	 * The write order here must match the read order in readObject exactly.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(cookie.getName());
		out.writeObject(cookie.getValue());
		out.writeObject(cookie.getComment());
		out.writeObject(cookie.getDomain());
		out.writeObject(cookie.getExpiryDate());
		out.writeObject(cookie.getPath());
		out.writeInt(cookie.getVersion());
		out.writeBoolean(cookie.isSecure());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Arguments are evaluated left to right, so the first read gives the name and the second
		// gives the value.
		clientCookie = new BasicClientCookie((String) in.readObject(), (String) in.readObject());
		clientCookie.setComment((String) in.readObject());
		clientCookie.setDomain((String) in.readObject());
		clientCookie.setExpiryDate((Date) in.readObject());
		clientCookie.setPath((String) in.readObject());
		clientCookie.setVersion(in.readInt());
		clientCookie.setSecure(in.readBoolean());
	}
}
