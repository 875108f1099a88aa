/*
 * Decrypts a Base64 text with DES under a string key and returns the plain bytes as a string.
 */
package evtenia.net.mobile.chinamobile.utils;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesDecryptor {

	public static String decrypt(String message, String key) throws IOException, Exception {
		if (message == null)
			return null;
		// The key string's bytes go to DESKeySpec, which needs at least 8 bytes and uses the first
		// 8.
		byte[] bytesrc = Base64Encoder.decode(message);
		byte[] retByte = decryptBytes(bytesrc, key.getBytes());
		// The bytes become text in the platform default charset.
		return new String(retByte);
	}

	private static byte[] decryptBytes(byte[] src, byte[] key) throws Exception {
		SecureRandom sr = new SecureRandom();
		// 从原始密匙数据创建DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(key);
		// 创建一个密匙工厂，然后用它把DESKeySpec转换成
		// 一个SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(dks);

		// Cipher对象实际完成解密操作
		Cipher cipher = Cipher.getInstance("DES");
		// 用密匙初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
		// 现在，获取数据并解密
		// 正式执行解密操作
		return cipher.doFinal(src);
	}
}
