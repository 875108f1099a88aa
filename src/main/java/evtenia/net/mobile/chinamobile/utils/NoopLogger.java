package evtenia.net.mobile.chinamobile.utils;

/**
 * 无操作记录器 类描述：<br/>
 * 提供了无操作记录器
 */
public class NoopLogger {

	public static void log(String msg) {
		
	}
}
