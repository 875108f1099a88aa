/*
 * SimpleDateFormat keeps mutable state, so each thread gets its own instance, created on that
 * thread's first get().
 */
package evtenia.net.mobile.chinamobile.utils;

import java.text.SimpleDateFormat;

/** 每个线程一个日期格式 yyyy-MM-dd */
class DateTimeFormatProvider extends ThreadLocal<SimpleDateFormat> {
	@Override
	protected SimpleDateFormat initialValue() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}
}
