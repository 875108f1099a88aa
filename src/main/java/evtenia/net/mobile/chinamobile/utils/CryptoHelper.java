/*
 * Turns strings into reversible text in three steps: Base64, then an XOR with a key that skips
 * bytes whose result would be zero, then Base64 again; decoding runs the steps backwards. One
 * variant derives its key from the device id XORed with the package name and scrambled by
 * PasswordHasher, so text decodes only where that id matches; the other uses a constant key. It
 * also makes HMAC-SHA1 signatures, and its public instance methods are synchronized on the one
 * shared instance.
 */
package evtenia.net.mobile.chinamobile.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoHelper {

	private static CryptoHelper instance = null;

	private static Context appContext = null;

	private CryptoHelper(Context context) {
		appContext = context;
	}

	public static final synchronized CryptoHelper getInstance(Context context) {
		// The context is kept from the first call only; later contexts are ignored, and a first
		// call with null throws.
		if (appContext == null) {
			if (context == null) {
				throw new RuntimeException("Context == null !!!");
			} else {
				appContext = context;
			}
		}
		if (instance == null) {
			instance = new CryptoHelper(appContext);
		}
		return instance;
	}

	public synchronized byte[] xorEncrypt(byte[] data, byte[] key, int startPos) {
		// XorCrypto XORs data in place and returns that same array.
		return XorCrypto.xorWithOffset(data, key, data.length, startPos);
	}

	/**
	 * 通过设备号和包名进行加密
	 */
	public synchronized String encrypt(String data) {
		String devDeviceId = encryptWithDeviceId(data);
		return devDeviceId;
	}

	/**
	 * 解密
	 */
	public synchronized String decrypt(String data) {
		String encryptedData = decryptWithDeviceId(data);
		return encryptedData;
	}

	public synchronized String encryptFixed(String data) {
		return encryptWithFixedKey(data);
	}

	public synchronized String decryptFixed(String data) {
		return decryptWithFixedKey(data);
	}

	/** 用户编码：用户 id 的固定密钥加密串 */
	public synchronized String getUserCode(String userId) {
		// The fixed key makes this deterministic: one user id always gives the same code.
		return encryptFixed(userId);
	}

	public static String sign(byte[] data, byte[] secrectKey) {
		return hmacSha1(data, secrectKey);
	}

	public static String hmacSha1(byte[] data, byte[] secrectKey) {
		String result = "";
		try {
			SecretKeySpec signingKey = new SecretKeySpec(secrectKey,
					"HmacSHA1");

			Mac mac = Mac.getInstance("HmacSHA1"); // 获得算法实例
			mac.init(signingKey); // 使用指定的密钥初始化 MAC
			// 摘要处理
			byte[] rawHmac = mac.doFinal(data);

			// The result is PasswordHasher's scrambled form of the raw MAC bytes; if any step
			// fails, the data text scrambled twice is returned instead.
			result = new String(PasswordHasher.scramble(rawHmac));// 摘要
		} catch (Exception e) {
			result = PasswordHasher.scramble(PasswordHasher
					.scramble(new String(data)));
		}
		return result;
	}

	/**
	 * 设备号；系统不再给出 IMEI（Android 10 起）时用 ANDROID_ID
	 */
	private static String deviceId() {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) appContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (SecurityException e) {
			// 无 READ_PHONE_STATE 权限
		}
		if (id == null || id.length() == 0) {
			id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// The "0" fallback keeps the key derivation from failing on null when neither id is
		// available.
		return id == null ? "0" : id;
	}

	private String encryptWithDeviceId(String data) {
		String devDeviceId = deviceId();
		try {
			String packageName = appContext.getPackageManager().getPackageInfo(
					appContext.getPackageName(), 0).packageName;
			// With startPos -1 and a package name longer than one byte, the first device-id byte
			// stays as it is, and each later byte i is XORed with package byte i-1.
			byte[] key1 = XorCrypto.xorWithOffsetSkip(devDeviceId.getBytes(),
					packageName.getBytes(), devDeviceId.length(), -1);
			String key = PasswordHasher.scramble(key1);
			String base64Encrypted = Base64Encoder.encode(data.getBytes());// base64
			// Offset -2 leaves the first two Base64 characters unchanged when the key is longer
			// than two bytes. Skipping zero results makes the XOR its own inverse for input with
			// no zero bytes, which Base64 text guarantees, so decryption calls it with the same
			// arguments.
			byte[] encrypted = XorCrypto.xorWithOffsetSkip(
					base64Encrypted.getBytes(), key.getBytes(),
					base64Encrypted.length(), -2);// 异或
			base64Encrypted = Base64Encoder.encode(encrypted);

			return base64Encrypted;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	private String decryptWithDeviceId(String data) {
		try {
			String devDeviceId = deviceId();
			String packageName = appContext.getPackageManager().getPackageInfo(
					appContext.getPackageName(), 0).packageName;
			byte[] key1 = XorCrypto.xorWithOffsetSkip(devDeviceId.getBytes(),
					packageName.getBytes(), devDeviceId.length(), -1);
			String key = PasswordHasher.scramble(key1);

			byte[] bytes = Base64Encoder.decode(data);
			byte[] temp = XorCrypto.xorWithOffsetSkip(bytes, key.getBytes(),
					bytes.length, -2);// 异或
			// The XOR output is Base64 text again, so it is read as UTF-8 and decoded once more.
			temp = Base64Encoder.decode(new String(temp, "utf-8"));

			return new String(temp);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 密钥固定
	 */
	private String encryptWithFixedKey(String data) {
		String packageName = "YOUR_FIXED_KEY";
		String key = PasswordHasher.scramble(packageName);
		String base64Encrypted = Base64Encoder.encode(data.getBytes());
		// The key position starts at the constant's length modulo the key length, so the same
		// constant both seeds the key and sets that offset.
		byte[] encrypted = XorCrypto.xorWithOffsetSkip(
				base64Encrypted.getBytes(), key.getBytes(),
				base64Encrypted.length(), packageName.length());
		base64Encrypted = Base64Encoder.encode(encrypted);
		return base64Encrypted;
	}

	/**
	 * 密钥固定
	 */
	private String decryptWithFixedKey(String data) {
		String packageName = "YOUR_FIXED_KEY";
		String key = PasswordHasher.scramble(packageName);
		byte[] xor = Base64Encoder.decode(data);
		byte[] temp = XorCrypto.xorWithOffsetSkip(xor, key.getBytes(),
				xor.length, packageName.length());
		try {
			return new String(Base64Encoder.decode(new String(temp, "utf-8")));
		} catch (Exception e) {
			e.printStackTrace();
			// Failures give an empty string here, whereas decryptWithDeviceId gives null.
			return "";
		}
	}
}
