/*
 * Gives each thread its own SimpleDateFormat, because that class is not thread-safe; each one is
 * created on that thread's first get().
 */
package evtenia.net.mobile.chinamobile.utils;

import java.text.SimpleDateFormat;

/** 每个线程一个日期时间格式 yyyy-MM-dd HH:mm:ss */
class TimeFormatProvider extends ThreadLocal<SimpleDateFormat> {
	@Override
	protected SimpleDateFormat initialValue() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
}
