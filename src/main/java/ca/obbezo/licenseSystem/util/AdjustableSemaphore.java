package ca.obbezo.licenseSystem.util;

import com.google.common.base.Throwables;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * This is a more convenient adjustable semaphore class.
 * It simply builds on existing Java functionality and can thus be entirely defined here.
 * </p>
 */
public class AdjustableSemaphore {
	/**
	 * Starts with zero permits; the constructor's setMaxPermits call then releases all n of them.
	 */
	private final ReducibleSemaphore
		semaphore = new ReducibleSemaphore();
	private int maxPermits = 0;

	public AdjustableSemaphore(int n) {
		setMaxPermits(n);
	}

	/**
	 * Sets the size of the semaphore.
	 * 
	 * @param newMax The new maximum number semaphore permits.
	 */
	public synchronized void setMaxPermits(int newMax) {
		if (newMax <= 0) {
			throw new IllegalArgumentException("Semaphore size must be at least 1, was " + newMax);
		}
		
		// Resizing by the difference keeps permits already held. For example, going from 5 to 3
		// gives diff -2, so two permits are removed. If all 5 are held, available permits drop to
		// -2, and new acquires block until three are released.
		int diff = newMax - maxPermits;

		if (diff == 0) return;
		if (diff > 0) {
			semaphore.release(diff);
		}
		else {
			semaphore.reducePermits(-diff);
		}
		
		maxPermits = newMax;
	}
	
	public void release() {
		semaphore.release();
	}
	
	public void acquire() throws InterruptedException {
		semaphore.acquire();
	}

	public boolean tryAcquire(long maxWait, TimeUnit unit) throws InterruptedException {
		return semaphore.tryAcquire(maxWait, unit);
	}
	
	public int availablePermits() {
		return semaphore.availablePermits();
	}
	
	/**
	 * <p>Exports the protected reducePermits method from Semaphore.</p>
	 */
	static final class ReducibleSemaphore extends Semaphore {
		/**
		 * Zero permits to match maxPermits starting at 0, so the first resize adds exactly n.
		 */
		ReducibleSemaphore() {
			super(0);
		}

		@Override protected final void reducePermits(final int reduction) {
			super.reducePermits(reduction);
		}
	}
	
	/**
	 * <p>Contains part of the logic required to do critical section work.</p>
	 * <p>
	 * This helper class lets you do your acquisition in such a
	 * way that when leaving the work of your callable method, the permit will go back
	 * to the semaphore for you so you don't have to.
	 * </p>
	 * @param <T> The return type of the work method.
	 */
	public static class CriticalSection<T> {
		final AdjustableSemaphore semaphore;

		public CriticalSection(final AdjustableSemaphore semaphore) {
			this.semaphore = semaphore;
		}
		
		/**
		 * Executes the "work" after acquiring a semaphore permit, and
		 * releases it when complete.
		 */
		public T execute(final CriticalSectionWork<T> work) {
			boolean acquired = false;
			try {
				semaphore.acquire();
				acquired = true;
				return work.call();
			}
			catch (InterruptedException e) {
				// propagate always throws, wrapping InterruptedException in a RuntimeException, so
				// the return below is never reached.
				Throwables.propagate(e);
				return null;
			}
			finally {
				// An interrupted acquire took no permit, so none is given back.
				if (acquired) {
					semaphore.release();
				}
			}
		}
		
		/**
		 * Work to execute during the critical section.
		 * 
		 * @param <T> The result type of the execution of the work.
		 */
		public interface CriticalSectionWork<T> {
			T call();
		}
	}
}
