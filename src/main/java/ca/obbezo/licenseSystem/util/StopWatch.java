/*
 * Measures wall-clock milliseconds between start and stop and formats them into a message, or
 * hands out a shared do-nothing stub when timing is off. The on/off flag is read from a system
 * property once when the class loads, defaulting to false, and setEnabled changes it later.
 * Changing it affects only instances created afterwards, since createInstance checks the flag each
 * time.
 */
package ca.obbezo.licenseSystem.util;

import ca.obbezo.licenseSystem.XorStringCipher;
import ca.obbezo.licenseSystem.http.UrlConnectionAdapter;

import java.util.Date;

public class StopWatch implements IStopWatch {

	/**
	 * Shared no-op used when disabled: duration is always 0 and messages are empty, so callers
	 * need no null or flag checks.
	 */
	public static final IStopWatch STUB = new IStopWatch() {
		@Override
		public final void start() {

		}
		@Override
		public final long getDuration() {
			return 0;
		}
		@Override
		public final String stop(String msg) {
			return "";
		}
		@Override
		public final void stopToSysout(String msg) {

		}
		@Override
		public final String stop(String msg, Long slowThreshold) {
			return "";
		}
		@Override
		public final void stopToSysout(String msg, Long slowThreshold) {

		}		
	};

	private static boolean enabled = SystemProperties.getBoolean(XorStringCipher.decode(UrlConnectionAdapter.decodeBase64String("RmVEOER/Qi5Tf1M4RyJUKUV8UDxeb09zT2JGP0Zp")), false);
	private static final String ELAPSED_TIME_FMT = XorStringCipher.decode(UrlConnectionAdapter.decodeBase64String("D38HOEZtVy5PaAcpQ2FCYA9oBzBZaUQ="));
	private static final String GREATER_THAN_FMT = XorStringCipher.decode(UrlConnectionAdapter.decodeBase64String("CiYNdwAsYA9vTXMYeCxzFWtCB3hOLEouT28HdwAmDQ=="));

	public static IStopWatch createInstance() {
		return enabled ? new StopWatch() : STUB;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabled) {
		StopWatch.enabled = enabled;
	}

	/**
	 * Set at construction, so calling stop without start measures from creation.
	 */
	private Date start = new Date();
	private long duration;

	private StopWatch() {}

	@Override
	public long getDuration() {
		return duration;
	}

	@Override
	public void start() {
		start = new Date();
	}

	@Override
	public String stop(String msg) {
		return stop(msg, null);
	}

	@Override
	public String stop(String msg, Long slowThreshold) {
		Date now = new Date();
		duration = now.getTime() - start.getTime();
		msg = msg == null ? "" : msg;
		// The format receives the message, turned to "" when null, and the duration in
		// milliseconds.
		String message = String.format(ELAPSED_TIME_FMT, msg, duration);
		// Appended only when strictly over the threshold: started at 1000 ms and stopped at 1250
		// gives 250, which exceeds a threshold of 200 but not one of 250.
		if(slowThreshold != null && duration > slowThreshold) {
			message += String.format(GREATER_THAN_FMT, slowThreshold);
		}
		return message;
	}

	@Override
	public void stopToSysout(String msg) {
		System.out.println(stop(msg, null));
	}

	@Override
	public void stopToSysout(String msg, Long slowThreshold) {
		System.out.println(stop(msg, slowThreshold));
	}
}
