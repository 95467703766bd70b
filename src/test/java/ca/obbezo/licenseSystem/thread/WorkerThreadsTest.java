/*
 * Drives ThreadIntervalBase through a counting worker, and StreamGobbler through an output
 * override that collects lines.
 */
package ca.obbezo.licenseSystem.thread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.obbezo.licenseSystem.util.StreamGobbler;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/** Worker threads. */
class WorkerThreadsTest {

	/**
	 * Its worker counts each run and asks to continue while the count is below limit.
	 */
	static final class CountingThread extends ThreadIntervalBase {
		final AtomicInteger runs = new AtomicInteger();

		CountingThread(long interval, int limit) {
			super(interval);
			doSystemExit = false;
			// With limit 3 the calls return true, true, false, so the thread ends after three
			// runs.
			setWorker(() -> runs.incrementAndGet() < limit);
		}
	}

	@Test
	void intervalThreadRunsItsWorkerUntilItOrTheCallerStops() throws InterruptedException {
		CountingThread finishing = new CountingThread(1, 3);
		finishing.startAndWaitReady(5000);
		finishing.join(5000);
		assertFalse(finishing.isAlive());
		assertEquals(3, finishing.runs.get());

		CountingThread endless = new CountingThread(60000, Integer.MAX_VALUE);
		// skipOnce before start, with a 60 second interval, means the worker has not run when
		// setExitWait stops the thread.
		endless.skipOnce();
		endless.startAndWaitReady(5000);
		assertTrue(endless.isReady());
		endless.setExitWait();
		// setExitWait returns only once the thread has ended.
		assertFalse(endless.isAlive());
		assertEquals(0, endless.runs.get());
	}

	@Test
	void gobblerPassesEveryLineToOutput() throws InterruptedException {
		// A thread-safe list, because lines are added on the gobbler thread and read on the test
		// thread.
		List<String> lines = new CopyOnWriteArrayList<String>();
		StreamGobbler gobbler = new StreamGobbler(new ByteArrayInputStream("one\ntwo\n".getBytes(StandardCharsets.UTF_8)), "out> ") {
			@Override
			public void output(String line) {
				// type holds the prefix passed to the constructor, so each line comes out as "out>
				// " plus the line.
				lines.add(type + line);
			}
		};
		gobbler.start();
		gobbler.join(5000);
		assertEquals(List.of("out> one", "out> two"), lines);
	}
}
