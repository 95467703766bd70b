package ca.obbezo.licenseSystem.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * <p>Time-keeping and time-manipulation for Java/Oracle</p>
 */
public class TimeUtil {

	/**
	 * A new formatter on every call, because SimpleDateFormat is not thread-safe and must not be
	 * shared.
	 */
	public static SimpleDateFormat getDateOnlyFormatter() {
		return new SimpleDateFormat( "yyyy-MM-dd" );
	}

	public static SimpleDateFormat getFormatter() {
		return new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss Z" );
	}
	
	public static SimpleDateFormat getFormatter_msec() {
		return new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSS Z" );
	}

	public static SimpleDateFormat getXmlDateTimeFormat() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz");  // 2012-10-09T05:32:05.000GMT-04:00
	}

	public static String toString( Date d ) {
		Calendar c = GregorianCalendar.getInstance();
		c.setTime(d);
		return toString(c);
	}

	public static String toString( Calendar c ) {
		return toString( c, getFormatter() );
	}

	/**
	 * Takes seconds: 1 becomes 1000 ms. The overload with a formatter takes milliseconds instead.
	 */
	public static String toString( long timeInseconds ) {
		Calendar c = GregorianCalendar.getInstance();
		c.setTimeInMillis( timeInseconds * 1000 );
		return toString( c, getFormatter() );
	}
	
	public static String toString( long timeInMsec, SimpleDateFormat formatter ) {
		return formatter.format(timeInMsec);
	}

	public static String toString( Calendar c, SimpleDateFormat formatter ) {
		// A null calendar formats as an empty string.
		if (c == null) {
			return "";
		}
		return formatter.format(c.getTime());
	}

	public static Calendar getCurrentTime() {
		return GregorianCalendar.getInstance();
	}
	
	/**
	 * Gets current time as a Calendar object with time zeroed, leaving only the date.
	 */
	public static Calendar getCurrentDate() {
		// The date kept is the current day in the default time zone, because the fields are
		// computed before the zone changes.
		Calendar d = GregorianCalendar.getInstance();
		d.set(Calendar.HOUR_OF_DAY, 0);
		d.set(Calendar.MINUTE, 0);
		d.set(Calendar.SECOND, 0);
		d.set(Calendar.MILLISECOND, 0);
		d.setTimeZone(TimeZone.getTimeZone("GMT-0:00"));
		return d;
	}

	public static long getSecondsFromEpoch() {
		return getTimeInSeconds( TimeUtil.getCurrentTime() );
	}
	
	/**
	 * <p>Gets a seconds counter adjusted (by the supplied offset in seconds)</p>
	 */
	public static long getSecondsFromEpochAdjusted( Calendar c, long adjustmentInSeconds ) {
		long seconds = getTimeInSeconds(c);
		return seconds + adjustmentInSeconds;
	}
	
	/**
	 * <p>Gets a seconds counter adjusted (by the supplied offset in seconds)</p>
	 */
	public static long getSecondsFromEpochAdjusted( long timeInSeconds, long adjustmentInSeconds ) {
		return timeInSeconds + adjustmentInSeconds;
	}

	public static void setTimeInSeconds( Calendar c, long timeInSeconds ) {
		c.setTimeInMillis( timeInSeconds * 1000 );
	}

	/**
	 * Integer division truncates toward zero: 1999 ms gives 1, and -1500 ms gives -1.
	 */
	public static long getTimeInSeconds( Calendar c ) {
		return c.getTimeInMillis() / 1000;
	}

	/**
	 * <p>Constructs a Calendar instance stamped at midnight GMT of the date of the supplied Calendar</p>
	 */
	public static Calendar changeToGMT( Calendar c ) {
		Date d = c.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-M-d HH:mm:ss Z" );
		String s = "";
		// The deprecated Date getters read in the default zone. For 9 Oct 2012 this builds
		// "2012-10-9 00:00:00 -0000", which the single-letter M/d pattern accepts.
		s = s + Integer.toString( d.getYear() + 1900 );
		s = s + "-" + Integer.toString( d.getMonth() + 1 );
		s = s + "-" + Integer.toString( d.getDate() );
		s = s + " 00:00:00";
		s = s + " -0000";
		Calendar rtnC = GregorianCalendar.getInstance();
		try {
			Date d2 = formatter.parse( s );
			rtnC.setTime(d2);
			return rtnC;
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * <p>Use this to convert timestamps that come as follows: <code>2012-10-09T05:32:05.000GMT-04:00</code>		</p>
	 */
	public static Calendar convertXmlDateTime(String date_time) {

		// System time is the target timezone here
		date_time = date_time.substring( 0, 23 ) + "GMT" + date_time.substring( 23 );
		// Expects exactly 23 characters before the offset, for example
		// "2012-10-09T05:32:05.000-04:00". Shorter input throws StringIndexOutOfBoundsException.
		Calendar cal = GregorianCalendar.getInstance();
		try {
			cal.setTime( getXmlDateTimeFormat().parse( date_time ) );
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
		return cal;
	}

	/**
	 * Copies only the instant; the copy uses the default zone, not the source's zone. Null gives
	 * null.
	 */
	public static Calendar cloneCalendar( Calendar src ) {
		if (src != null) {
			Calendar c = GregorianCalendar.getInstance();
			c.setTimeInMillis(src.getTimeInMillis());
			return c;
		}
		return null;
	}
	
	public static Calendar createDate( long timeInSeconds ) {
		Calendar c = GregorianCalendar.getInstance();
		c.setTimeInMillis( timeInSeconds * 1000 );
		return c;
	}
	
	public static String toDateOnlyString( Date date ) {
		GregorianCalendar c = new GregorianCalendar();
		c.setTime(date);
		return toString( c, getDateOnlyFormatter() );
	}
	
	public static String toDateOnlyString( Calendar c ) {
		return toString( c, getDateOnlyFormatter() );
	}
	
	/**
	 * <p>Sets the time part of the supplied Calendar instance to zero, that is, to midnight, leaving only the date.</p>
	 */
	public static Calendar zeroTime( Calendar c ) {
		// Mutates and returns the same instance, zeroing the time in that calendar's own zone.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}
}
