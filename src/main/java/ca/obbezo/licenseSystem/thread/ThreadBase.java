/*
 * Runs a worker in a loop on its own thread and lets other threads wait until it is ready. run
 * installs the uncaught-exception handler, calls preWork, signals ready, then calls worker.doWork
 * until it returns false or exit is set, and finally calls postWork. setExit raises the exit flag
 * and interrupts the thread; setExitWait also joins it. An uncaught exception is logged and,
 * unless doSystemExit is false, ends the JVM with fatalExitCode.
 */
package ca.obbezo.licenseSystem.thread;

import ca.obbezo.licenseSystem.util.IThreadWorker;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Base thread that abstracts common behaviour 
 * of ready flag, join, etc. 
 */

abstract public class ThreadBase extends Thread {

	private static Logger logger = Logger.getLogger(ThreadBase.class.getName());
	private final Object lock = new Object();
	private AtomicBoolean ready = new AtomicBoolean(false);	
	protected int fatalExitCode = -1;
	protected AtomicBoolean exit = new AtomicBoolean(false);
	protected IThreadWorker worker;
	protected boolean doSystemExit = true;
	/**
	 * Used only as the uncaught-exception handler, not as the thread's real group; run reads it
	 * once, so setThreadGroup takes effect only before start.
	 */
	protected ThreadGroup threadGroup = new UncaughtExceptionThreadGroup("");

	final class UncaughtExceptionThreadGroup extends ThreadGroup {
		private ThreadBase owner;

		public UncaughtExceptionThreadGroup(String name) {
			super(name);
			owner = ThreadBase.this;
		}

		@Override
		public final void uncaughtException(Thread t, Throwable e) {
			logger.log(Level.SEVERE, "", e);
			if (owner.doSystemExit) {
				System.exit(owner.fatalExitCode);
			}
		}
	}

	protected ThreadBase() {
	}

	/**
	 * The flag is set before the lock is taken, so a waiter that checks it under the lock either
	 * sees true or is already waiting when notifyAll runs.
	 */
	protected void ready() {
		ready.set(true);
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	/**
	 * Must be called before start, because run calls worker.doWork with no null check.
	 */
	protected void setWorker(IThreadWorker worker) {
		if (isAlive()) {
			throw new IllegalStateException();
		} else {
			this.worker = worker;
		}
	}

	protected void preWork() {
	}

	protected void postWork() {
	}

	public boolean isReady() {
		return ready.get();
	}

	/**
	 * Waits at most once and does not report the result, so callers check isReady. Object.wait
	 * treats 0 as wait forever and rejects a negative value.
	 */
	public void waitUntilReady(int millis) throws InterruptedException {
		synchronized (lock) {
			// ready() may already have notified before this wait began.
			if (!isReady()) {
				lock.wait(millis);
			}
		}
	}

	public boolean isExitSet() {
		return exit.get();
	}

	public void setExit() {
		exit.set(true);
		interrupt();
	}

	public void setExitWait() {
		setExit();
		try {
			join();
		} catch (InterruptedException e) {
		}
	}

	/**
	 * An interrupt during the wait is ignored; the Error is thrown only when the thread is neither
	 * ready nor asked to exit once the wait ends.
	 */
	public void startAndWaitReady(int millis) {
		super.start();
		try {
			waitUntilReady(millis);
		} catch (InterruptedException e) {
		}
		if (!isReady() && !isExitSet()) {
			throw new Error("Thread not ready.");
		}
	}

	public void run() {
		Thread.currentThread().setUncaughtExceptionHandler(threadGroup);
		preWork();
		ready();
		// Exit is checked before each doWork call, so a call in progress finishes before the loop
		// stops.
		while (!exit.get() && worker.doWork()) {
		}
		postWork();
	}

	public void setThreadGroup(ThreadGroup threadGroup) {
		this.threadGroup = threadGroup;
	}

	public int getFatalExitCode() {
		return fatalExitCode;
	}

	public boolean isDoSystemExit() {
		return doSystemExit;
	}
}
