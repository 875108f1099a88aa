/*
 * hash digests UTF-8 text with MD5 and renders the 16 bytes through scramble as 32 hex characters;
 * the String overload of scramble hex-encodes text without hashing it.
 */
package evtenia.net.mobile.chinamobile.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码摘要（MD5）与十六进制转换
 */
public class PasswordHasher {

	/** 密码的 MD5 摘要，32 位小写十六进制 */
	public static String hash(String text) {
		if (text == null) {
			return "";
		}
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			return scramble(md5.digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}

	/** 字节转小写十六进制 */
	public static String scramble(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// Masking with 0xf after the shift keeps the sign extension of negative bytes out,
			// e.g. byte -1 (0xff) becomes "ff".
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	public static String scramble(String text) {
		return scramble(text.getBytes(StandardCharsets.UTF_8));
	}
}
