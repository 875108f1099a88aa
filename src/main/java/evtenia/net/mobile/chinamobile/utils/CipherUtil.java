/*
 * Both methods XOR a copy of the input with the key, so the caller's array is left unchanged and
 * encrypting and decrypting are the same operation.
 */
package evtenia.net.mobile.chinamobile.utils;

/**
 * 请求体加密：与密钥循环异或（再次调用即解密）
 */
public class CipherUtil {

	public static byte[] encrypt(byte[] data, String key) {
		return XorCrypto.xorWithKey(data.clone(), key);
	}

	public static byte[] decrypt(byte[] data, String key) {
		return XorCrypto.xorWithKey(data.clone(), key);
	}
}
