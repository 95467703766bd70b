/*
 * Declares a timer contract: start, four stop variants that take a label and an optional Long
 * threshold, and getDuration.
 */
package ca.obbezo.licenseSystem.util;

public interface IStopWatch {

	public abstract void start();

	public abstract void stopToSysout(String str, Long threshold);

	public abstract void stopToSysout(String str);

	public abstract String stop(String str, Long threshold);

	public abstract String stop(String str);

	public abstract long getDuration();

}
