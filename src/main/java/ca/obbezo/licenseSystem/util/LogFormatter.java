/*
 * Prefixes each line from SimpleFormatter with the name and id of the thread that formats it, e.g.
 * "[main(1)] ...".
 */
package ca.obbezo.licenseSystem.util;

import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

public class LogFormatter extends SimpleFormatter {
	/**
	 * <p><i>Override with thread info.</i></p>
	 */
  @Override
  public synchronized String format(LogRecord r) {
    return String.format(
      "[%s(%d)] %s",
      Thread.currentThread().getName(),
      Thread.currentThread().getId(),
      super.format(r));
  }
}
