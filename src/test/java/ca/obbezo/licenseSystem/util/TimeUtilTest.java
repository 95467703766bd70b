/*
 * Checks TimeUtil conversions against instants built in UTC: XML date-times with an offset, moving
 * a local date to midnight GMT, seconds since the epoch, formatting and calendar copies.
 */
package ca.obbezo.licenseSystem.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/** Time. */
class TimeUtilTest {

	/**
	 * The month is zero-based as in Calendar; clear() first drops the milliseconds and other
	 * fields taken from the current time.
	 */
	private static long utc(int year, int month, int day, int hour, int minute, int second) {
		Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(year, month, day, hour, minute, second);
		return c.getTimeInMillis();
	}

	@Test
	void xmlDateTimeIsReadWithItsOffset() {
		// 05:32:05 at offset -04:00 is 09:32:05 UTC; a date with no time part throws instead of
		// parsing.
		assertEquals(utc(2012, Calendar.OCTOBER, 9, 9, 32, 5),
				TimeUtil.convertXmlDateTime("2012-10-09T05:32:05.000-04:00").getTimeInMillis());
		assertThrows(StringIndexOutOfBoundsException.class, () -> TimeUtil.convertXmlDateTime("2012-10-09"));
	}

	@Test
	void changeToGmtKeepsTheLocalDateAtMidnightGmt() {
		Calendar local = new GregorianCalendar(2012, Calendar.OCTOBER, 9, 23, 15);
		// 23:15 on 9 October in the default zone becomes 00:00 UTC on the same date, not the same
		// instant shifted to GMT.
		assertEquals(utc(2012, Calendar.OCTOBER, 9, 0, 0, 0), TimeUtil.changeToGMT(local).getTimeInMillis());
	}

	@Test
	void secondsMillisecondsAndCopies() {
		// A value of 1000 reads back as 1000 seconds, and adding an adjustment of 10 gives 1010.
		Calendar c = TimeUtil.createDate(1000);
		assertEquals(1000, TimeUtil.getTimeInSeconds(c));
		assertEquals(1010, TimeUtil.getSecondsFromEpochAdjusted(c, 10));
		// The assertion expects toString(long) to take seconds and the formatter overload to take
		// milliseconds, so 1000 s matches 1,000,000 ms.
		assertEquals(TimeUtil.toString(1000L), TimeUtil.toString(1000000L, TimeUtil.getFormatter()));
		assertEquals("", TimeUtil.toString((Calendar) null));
		Calendar copy = TimeUtil.cloneCalendar(c);
		assertNotSame(c, copy);
		assertEquals(c.getTimeInMillis(), copy.getTimeInMillis());
		assertNull(TimeUtil.cloneCalendar(null));
		assertEquals(0, TimeUtil.zeroTime(new GregorianCalendar(2012, 9, 9, 5, 32)).get(Calendar.HOUR_OF_DAY));
	}
}
