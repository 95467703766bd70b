/*
 * Runs the worker repeatedly, sleeping for the current interval between calls. Other threads can
 * skip the next call with skipOnce or the next sleep with noWaitOnce. The interrupt from setExit
 * cuts a sleep short, and each pass clears the interrupt flag before checking exit.
 */
package ca.obbezo.licenseSystem.thread;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public abstract class ThreadIntervalBase extends ThreadBase {
	public ThreadIntervalBase(long interval) {
		super();
		this.interval.set(interval);
		this.skipOnce.set(false);
	}

	final private AtomicLong interval = new AtomicLong();

	private AtomicBoolean skipOnce = new AtomicBoolean();
	private AtomicBoolean noWaitOnce = new AtomicBoolean();

	public void skipOnce() {
		this.skipOnce.set(true);
	}

	public void setInterval(long millis) {
		this.interval.set(millis);
	}

	public long getInterval() {

		return this.interval.get();

	}

	public void run() {
		Thread.currentThread().setUncaughtExceptionHandler(threadGroup);
		preWork();
		ready();
		while(true) {
			Thread.interrupted(); // clear the interrupted flag
			if (exit.get()) {
				break;
			}
			// A skipped pass still sleeps unless noWaitOnce is also set.
			if (skipOnce.get()) {
				skipOnce.set(false);
			} else {
				if (!worker.doWork()) {
					break;
				}		
			}
			if (noWaitOnce.get()) {
				noWaitOnce.set(false);
				continue;
			}
			try {
				// The interval is read on every pass, so setInterval applies from the next sleep.
				Thread.sleep(getInterval());
			} catch (InterruptedException e) {
			}
		}
		postWork();
	}

	public void noWaitOnce() {
		noWaitOnce.set(true);
	}
}
