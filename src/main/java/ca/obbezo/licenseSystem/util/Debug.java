/*
 * Renders a throwable's full stack trace as a String by printing it through a PrintWriter into an
 * in-memory StringWriter.
 */
package ca.obbezo.licenseSystem.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Debug {
	public static String getStackTrace(Throwable throwable) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter( writer, true );
		throwable.printStackTrace( printWriter );
		printWriter.flush();
		writer.flush();
		return writer.toString();
	}
}
