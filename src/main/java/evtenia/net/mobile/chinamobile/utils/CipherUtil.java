package evtenia.net.mobile.chinamobile.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 请求体与响应体的加解密（DES，密钥取自调用方传入的字符串）
 */
public class CipherUtil {

	public static byte[] encrypt(byte[] data, String key) throws Exception {
		return doCipher(Cipher.ENCRYPT_MODE, data, key);
	}

	public static byte[] decrypt(byte[] data, String key) throws Exception {
		return doCipher(Cipher.DECRYPT_MODE, data, key);
	}

	private static byte[] doCipher(int mode, byte[] data, String key) throws Exception {
		// 从密钥字符串创建DESKeySpec对象（取前8个字节）
		DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
		SecretKey securekey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(mode, securekey);
		return cipher.doFinal(data);
	}
}
