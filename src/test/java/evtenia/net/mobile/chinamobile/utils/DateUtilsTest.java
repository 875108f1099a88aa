package evtenia.net.mobile.chinamobile.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/** Refresh stamps and the cache-age rules the lists rely on. */
public class DateUtilsTest {

	private static Date at(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, minute);
		return c.getTime();
	}

	@Test
	public void formatsRefreshStampsAndDates() {
		Date d = at(2024, 3, 5, 9, 7);
		assertEquals("2024-03-05 09:07", DateUtils.formatRefreshTime(d));
		assertEquals("2024-03-05", DateUtils.formatDate(d.getTime()));
		assertEquals("2024-03-05 09:07:00", DateUtils.formatTime(d.getTime()));
		assertEquals("03", DateUtils.formatTwoDigits(3));
		assertEquals("12", DateUtils.toTwoDigits(12));
	}

	@Test
	public void cacheAgeCountsWholeUnitsEitherWay() {
		Date saved = at(2024, 3, 5, 23, 0);
		Date now = at(2024, 3, 6, 22, 59);
		// Under 24 hours is still day 0 whichever argument comes first (callers pass both orders).
		assertEquals(0, DateUtils.daysBetween(now, saved));
		assertEquals(0, DateUtils.daysBetween(saved, now));
		assertEquals(1, DateUtils.daysBetween(saved, at(2024, 3, 6, 23, 0)));
		// The String form compares calendar days.
		assertEquals(1, DateUtils.daysBetween(DateUtils.formatDate(saved.getTime()), DateUtils.formatDate(now.getTime())));
		assertEquals(1439, DateUtils.minutesBetween(now, saved));
	}
}
