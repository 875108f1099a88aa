/*
 * Plain JUnit checks of CommonUtils' string validators, each with accepted and refused samples.
 */
package evtenia.net.mobile.chinamobile.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input checks of the password, register and profile screens. */
public class CommonUtilsTest {

	@Test
	public void passwordNeedsLettersAndDigits() {
		// The refused samples are letters only, digits only, only four characters, and a symbol,
		// so six mixed letters and digits is the accepted case.
		assertTrue(CommonUtils.isValidPassword("abc123"));
		assertFalse(CommonUtils.isValidPassword("abcdef"));
		assertFalse(CommonUtils.isValidPassword("123456"));
		assertFalse(CommonUtils.isValidPassword("ab12"));
		assertFalse(CommonUtils.isValidPassword("abc12!"));
	}

	@Test
	public void mobileNumbersAndEmails() {
		assertTrue(CommonUtils.isMobileNumber("13812345678"));
		assertTrue(CommonUtils.isMobileNumber("18212345678"));
		// These two differ from the accepted numbers only in their prefix, and the next one is ten
		// digits, one short of eleven.
		assertFalse(CommonUtils.isMobileNumber("15412345678"));
		assertFalse(CommonUtils.isMobileNumber("18112345678"));
		assertFalse(CommonUtils.isMobileNumber("1381234567"));
		assertTrue(CommonUtils.isEmail("li.ming@example.com"));
		assertFalse(CommonUtils.isEmail("li.ming@"));
		assertTrue(CommonUtils.containsSpecialChars("王 五"));
		assertFalse(CommonUtils.containsSpecialChars("王五"));
	}
}
