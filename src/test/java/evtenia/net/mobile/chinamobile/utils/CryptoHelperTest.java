package evtenia.net.mobile.chinamobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Saved credentials: what the login stores must come back unchanged on the next start. */
@RunWith(RobolectricTestRunner.class)
public class CryptoHelperTest {

	@Test
	public void savedPasswordsRoundTrip() {
		CryptoHelper crypto = CryptoHelper.getInstance(RuntimeEnvironment.getApplication());
		String password = "Pa55word!中文";

		// strEncPassword and the user table use the fixed key
		String fixed = crypto.encryptFixed(password);
		assertNotEquals(password, fixed);
		assertEquals(password, crypto.decryptFixed(fixed));

		// name/password/userid in the "data" preferences use the device key
		String device = crypto.encrypt(password);
		assertNotEquals(password, device);
		assertNotEquals(fixed, device);
		assertEquals(password, crypto.decrypt(device));
	}
}
