/*
 * Each call builds a new SimpleDateFormat, so concurrent calls never share a formatter. The many
 * alias names all lead to three patterns: minutes, date only, and seconds.
 */
package evtenia.net.mobile.chinamobile.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具：列表刷新时间的格式化，缓存过期的天数/分钟数计算
 */
public class DateUtils {

	private static final long MINUTE = 60 * 1000L;
	/**
	 * A fixed 24-hour day in milliseconds (86,400,000).
	 */
	private static final long DAY = 24 * 60 * MINUTE;

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** 刷新时间 yyyy-MM-dd HH:mm */
	public static String format(Date date) {
		return format("yyyy-MM-dd HH:mm", date);
	}

	/**
	 * formatDate(Date), formatDateTime and formatRefreshTime all give the minute-precision
	 * pattern; only formatDate(long) drops the time.
	 */
	public static String formatDate(Date date) {
		return format(date);
	}

	public static String formatDateTime(Date date) {
		return format(date);
	}

	public static String formatRefreshTime(Date date) {
		return format(date);
	}

	/** 只返回日期 yyyy-MM-dd */
	public static String formatDate(long timeInMillis) {
		return format("yyyy-MM-dd", new Date(timeInMillis));
	}

	/** 时间 yyyy-MM-dd HH:mm:ss */
	public static String formatTime(Date date) {
		return format("yyyy-MM-dd HH:mm:ss", date);
	}

	public static String formatTime(long timeInMillis) {
		return formatTime(new Date(timeInMillis));
	}

	public static Date toDate(long timeInMillis) {
		return new Date(timeInMillis);
	}

	/** 两个时间相隔的整天数（不分先后） */
	public static int daysBetween(Date d1, Date d2) {
		// The result is truncated, so 47 hours apart gives 1, and the order of the arguments does
		// not matter.
		return (int) (Math.abs(d2.getTime() - d1.getTime()) / DAY);
	}

	public static int getDaysBetween(Date d1, Date d2) {
		return daysBetween(d1, d2);
	}

	/** 两个 yyyy-MM-dd 日期相隔的天数 */
	public static int daysBetween(String d1, String d2) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Rounds instead of truncating, so a 23- or 25-hour gap across a clock change still
			// counts as 1 day; a string that does not parse gives -1.
			return (int) Math.round(Math.abs(format.parse(d2).getTime() - format.parse(d1).getTime()) / (double) DAY);
		} catch (ParseException e) {
			return -1;
		}
	}

	/** 两个时间相隔的整分钟数（不分先后） */
	public static int minutesBetween(Date d1, Date d2) {
		// The result is truncated, so 150 seconds apart gives 2.
		return (int) (Math.abs(d2.getTime() - d1.getTime()) / MINUTE);
	}

	/** 补足两位，如 3 -> "03" */
	public static String formatTwoDigits(int value) {
		// Only values below 10 are padded; 123 stays "123".
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	public static String toTwoDigits(int value) {
		return formatTwoDigits(value);
	}
}
