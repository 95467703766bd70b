/*
 * Checks that the log file opened by LoggerUtils begins with the thread name and id in brackets,
 * and that session prefixes and stack trace text come out in the expected shape.
 */
package ca.obbezo.licenseSystem.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Logging. */
class LoggingTest {

	@Test
	void logFileRecordsCarryTheThread(@TempDir Path folder) throws Exception {
		File dir = folder.resolve("logs").toFile();
		// The test later reads app_0_0.log, so it expects the first file written under this
		// pattern to have that name.
		LoggerUtils.openLogFile(dir, "app", LoggerUtils.GEN_UNIQUE_NUM_PATTERN, LoggerUtils.ONE_MB, 2);
		Logger.getLogger(LoggingTest.class.getName()).info("written to the file");
		Logger root = Logger.getLogger("");
		// File handlers are taken off the root logger and closed before reading, so the record is
		// flushed to disk and later tests stop writing into this temporary folder.
		for (Handler handler : root.getHandlers()) {
			if (handler instanceof FileHandler) {
				root.removeHandler(handler);
				handler.close();
			}
		}
		String logged = FileUtil.read(new File(dir, "app_0_0.log"));
		Thread thread = Thread.currentThread();
		assertTrue(logged.startsWith("[" + thread.getName() + "(" + thread.getId() + ")] "), logged);
		assertTrue(logged.contains("written to the file"), logged);
	}

	@Test
	void messagesAndTracesAreFormatted() {
		// The session prefix carries only the thread name, without the id that the file format
		// adds.
		assertEquals("[" + Thread.currentThread().getName() + "] s1 > started", LoggerUtils.prefixMessageWithSessionId("started", "s1"));
		String trace = Debug.getStackTrace(new IllegalStateException("boom"));
		assertTrue(trace.startsWith("java.lang.IllegalStateException: boom"));
		assertTrue(trace.contains("messagesAndTracesAreFormatted"));
	}
}
