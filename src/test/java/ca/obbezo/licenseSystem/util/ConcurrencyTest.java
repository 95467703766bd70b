/*
 * Checks AdjustableSemaphore when its limit shrinks or grows while permits are held, then its
 * CriticalSection, then DeepCopy of a list of features.
 */
package ca.obbezo.licenseSystem.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ca.obbezo.licenseSystem.Feature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The adjustable semaphore with its critical section, and deep copies. */
class ConcurrencyTest {

	@Test
	void shrinkingBelowHeldPermitsBlocksUntilEnoughAreReleased() throws InterruptedException {
		AdjustableSemaphore semaphore = new AdjustableSemaphore(5);
		for (int i = 0; i < 5; i++) {
			semaphore.acquire();
		}
		// Shrinking from 5 to 3 with all 5 held leaves 3 - 5 = -2 available, so two releases only
		// bring it to 0 and an acquire still fails.
		semaphore.setMaxPermits(3);
		assertEquals(-2, semaphore.availablePermits());
		semaphore.release();
		semaphore.release();
		assertFalse(semaphore.tryAcquire(10, TimeUnit.MILLISECONDS));
		for (int i = 0; i < 3; i++) {
			semaphore.release();
		}
		// Once all five are returned the count equals the new limit, 3; raising the limit to 4
		// adds one more.
		assertEquals(3, semaphore.availablePermits());
		semaphore.setMaxPermits(4);
		assertEquals(4, semaphore.availablePermits());
		// A limit of 0 is refused.
		assertThrows(IllegalArgumentException.class, () -> semaphore.setMaxPermits(0));
	}

	@Test
	void criticalSectionGivesThePermitBack() {
		AdjustableSemaphore semaphore = new AdjustableSemaphore(1);
		AdjustableSemaphore.CriticalSection<Integer> section = new AdjustableSemaphore.CriticalSection<Integer>(semaphore);
		// execute holds one permit while the callable runs, so the callable sees 0; the permit is
		// returned afterwards.
		assertEquals(0, (int) section.execute(semaphore::availablePermits));
		assertEquals(1, semaphore.availablePermits());
		assertThrows(IllegalStateException.class, () -> section.execute(() -> {
			throw new IllegalStateException();
		}));
		// The permit comes back even when the callable throws, and the exception reaches the
		// caller unchanged.
		assertEquals(1, semaphore.availablePermits());
	}

	@Test
	void deepCopyIsEqualAndSeparate() {
		List<Feature> features = new ArrayList<Feature>(Arrays.asList(new Feature("F", "name", "description")));
		List<Feature> copy = DeepCopy.copy(features);
		assertEquals(features, copy);
		assertEquals("name", copy.get(0).getName());
		// The copied feature is equal, by id, and carries the name over, yet it is a separate
		// object; clearing the copied list leaves the original alone.
		assertNotSame(features.get(0), copy.get(0));
		copy.clear();
		assertEquals(1, features.size());
		// A plain Object cannot be copied, and the failure surfaces as a RuntimeException.
		assertThrows(RuntimeException.class, () -> DeepCopy.copy(new Object()));
	}
}
