package psn.leon.secret;

import android.content.Context;

public final class Secret {

	static {
		// The library loads once, when the class is first initialized; if libsecret cannot be
		// loaded, that first use throws UnsatisfiedLinkError.
		System.loadLibrary("secret");
	}
	
	private static Secret instance = null;

	private final Context context;// 私有的Context
	
	private Secret(Context con){
		this.context = con;
	}
	
	/* 
	 * Description: 获取 Secret 单例
	 * 
	 * Params:
	 * 	@param con:提供一个 Context,不能为 null
	 */
	public static final synchronized Secret getInstance(Context con){
		// A null Context is rejected even when the instance already exists.
		if(con == null){
			throw new RuntimeException("Context = null !!!");
		}
		// Only the first call's Context is stored; later calls return that same instance and their
		// Context is only null-checked.
		if(instance == null){
			instance = new Secret(con);
		}
		return instance;
	}
	
	/* 
	 * Description: 将参数交给本地方法 c 处理
	 * 
	 * Params:
	 * 	@param context:提供一个 Context
	 * 	@param encrypted: 待处理的 String 数据
	 */
	public final String encryptWithContext(Context context, String encrypted)
	{
		// The Context passed here goes to native code, not the stored one.
		return c(context, encrypted);
	}
	
	/* 
	 * Description: 将参数交给本地方法 e 处理
	 * 
	 * Params:
	 * 	@param encrypted: 待处理的 String 数据
	 */
	public final String encrypt(String encrypted){
		return e(encrypted);
	}
	
	/* 
	 * Description: 将参数交给本地方法 d 处理
	 * 
	 * Params:
	 * 	@param context:提供一个 Context
	 * 	@param encrypted: 待处理的 String 数据
	 */
	public final String decryptWithContext(Context context, String encrypted){
		return d(context, encrypted);
	}
	
	/* 
	 * Description: 将参数交给本地方法 f 处理
	 * 
	 * Params:
	 * 	@param encrypted: 待处理的 String 数据
	 */
	public final String decrypt(String encrypted){
		return f(encrypted);
	}
	
	/*
	 *	Description : 
	 *  	*	passes the data to the native method b.
	 * 	Params :
	 * 		indata : data to process.
	 * 		key    : the key.
	 * 		op     : operation selector passed to native code.
	 */
	public final byte[] transform(byte[] indata, byte[] key, int op){
		return b(indata, key, op);
	}
	
	// Native method names are bound to the JNI symbols in libsecret.
	private native byte[] a(byte[] indata, byte[] key, int op);
	private native byte[] b(byte[] indata, byte[] key, int op);
	private native String c(Context context, String encrypted);
	private native String d(Context context, String encrypted);
	private native String e(String encrypted);
	private native String f(String encrypted);
	
}
