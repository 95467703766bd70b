package ca.obbezo.licenseSystem.util;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

public abstract class LoggerUtils {
	/**
	 * %u is FileHandler's clash-avoiding number and %g the rotation generation; base "app" gives
	 * app_0_0.log first.
	 */
	public static String GEN_UNIQUE_NUM_PATTERN = "_%u_%g.log";
	/**
	 * 1,048,576 bytes.
	 */
	public static int ONE_MB = 1024*1024;
	
	/**
	 * Removes all handlers from the root logger, which stops the default 
	 * console logging.
	 * @throws IOException
	 */
	public static void closeConsoleLogger() throws IOException {
		// The empty name is the root logger. All its handlers go, including any file handler added
		// earlier.
		Logger g = Logger.getLogger("");
		for (Handler h : g.getHandlers()) {
			g.removeHandler(h);
		}
	}
	
	/**
	 * <p>Sets up a log file in a given directory and attaches it to the root logger.</p>
	 * @param dir The directory to hold the log file; it is created if missing.
	 * @param baseName The base for the log file name.
	 * @param pattern A pattern which creates unique log file names based on
	 * a unique id and a generation number, e.g. "_%u_%g.log".
	 * @param bytesPerLog The maximum number of bytes in each log file.
	 * @param historyFileCount The number of log files to rotate through.
	 */
	public static void openLogFile(File dir, String baseName, String pattern, int bytesPerLog, int historyFileCount) throws IOException {
		// mkdirs also creates missing parent directories.
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("Could not created: " + dir);
		}
		File logFile = new File(dir, baseName + pattern);
		// When a file reaches bytesPerLog the next generation begins. With ONE_MB and 5 files, at
		// most about 5 MB is kept.
		FileHandler h = new FileHandler(logFile.toString(), bytesPerLog, historyFileCount);
		h.setFormatter(new LogFormatter());
		Logger g = Logger.getLogger("");
		g.addHandler(h);
	}
	
	// Cannot be instantiated.
	private LoggerUtils() {}
	
	/**
	 * <p>For multithreaded multi-client use, prefixes a message with details that make it clear which thread/client the message is for as an compact one liner.</p>
	 * @param message The message to prefix.
	 * @param sessionId The session id of the client this message pertains to.
	 * @return The message prefixed with the thread name and session id.
	 */
	public static String prefixMessageWithSessionId(String message, String sessionId) {
		// For example "[main] abc > started".
		final StringBuilder s = new StringBuilder();
		s.append("[");
		s.append(Thread.currentThread().getName());
		s.append("] ");
		s.append(sessionId);
		s.append(" > ");
		s.append(message);
		return s.toString();
	}

}
