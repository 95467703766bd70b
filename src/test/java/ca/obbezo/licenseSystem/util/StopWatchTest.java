/*
 * Checks that StopWatch is off by default and then hands out the shared STUB, whose start and stop
 * measure nothing, and that enabling it yields a different instance.
 */
package ca.obbezo.licenseSystem.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/** The stop watch is off unless enabled. */
class StopWatchTest {

	@Test
	void offUnlessEnabled() {
		assertFalse(StopWatch.isEnabled());
		IStopWatch off = StopWatch.createInstance();
		assertSame(StopWatch.STUB, off);
		off.start();
		assertEquals("", off.stop("work", 0L));
		assertEquals(0, off.getDuration());

		StopWatch.setEnabled(true);
		try {
			assertNotSame(StopWatch.STUB, StopWatch.createInstance());
		} finally {
			// Reset in finally because the enabled flag is static and would otherwise affect other
			// tests.
			StopWatch.setEnabled(false);
		}
	}
}
