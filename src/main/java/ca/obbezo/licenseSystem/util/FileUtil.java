/*
 * Static file and stream helpers: read a whole stream or file as bytes, one string or a list of
 * lines; write strings or bytes; copy files through channels; sanitize file names; run external
 * commands with their output streams handed to StreamGobbler; create temp files. Checked I/O
 * failures in the writers, copy and execute come back as RuntimeException.
 */
package ca.obbezo.licenseSystem.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

	public static String appendSeparator(String p) {
		String path = p;
		// Either slash counts as a trailing separator, so "a/" or "a\\" is returned unchanged;
		// otherwise the platform separator is added, e.g. "/tmp" becomes "/tmp/" on Unix.
		if (!p.endsWith("/") && !path.endsWith("\\")) {
			path = path + File.separator;
		}
		return path;
	}

	public static byte[] readRaw(final InputStream in) throws IOException {
		ByteArrayOutputStream o = null;
		try {
			o = new ByteArrayOutputStream();

			int n;
			final byte[] buf = new byte[1024];
			// Reads until read returns -1, and any exception is rethrown wrapped in a
			// RuntimeException; the stream in is never closed here, so the caller keeps ownership
			// of it.
			while ((n = in.read(buf)) > 0) {
				o.write(buf, 0, n);
			}
			return o.toByteArray();
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		finally {
			try {
				if (o != null) o.close();
			}
			catch (IOException ex) {
				throw new RuntimeException(ex);
			}
		}
	}

	public static String read(File file) throws IOException {
		BufferedReader r = null;
		try {
			r = new BufferedReader(new FileReader(file));
			return read(r);
		}
		finally {
			if (r != null) {
				try {
					r.close();
				}
				catch (RuntimeException ex) {
					throw new RuntimeException(ex);
				}
			}
		}
	}

	public static String read(InputStream stream) throws FileNotFoundException, IOException {
		BufferedReader r = null;
		try {
			r = new BufferedReader(new InputStreamReader(stream));
			return read(r);
		}
		finally {
			if (r != null) {
				try {
					r.close();
				}
				catch (RuntimeException ex) {
					throw new RuntimeException(ex);
				}
			}
		}
	}

	/**
	 * Lines are joined without their terminators, so "a\nb\n" reads as "ab"; use readAsList when
	 * line boundaries matter.
	 */
	public static String read(final BufferedReader r) throws IOException {
		StringBuffer b = new StringBuffer();
		for (String line; (line = r.readLine()) != null;) {
			b.append(line);
		}
		return b.toString();
	}

	public static List<String> readAsList(File file) throws IOException {
		BufferedReader r = null;
		try {
			r = new BufferedReader(new FileReader(file));
			return readAsList(r);
		}
		finally {
			if (r != null) {
				try {
					r.close();
				}
				catch (RuntimeException ex) {
					throw new RuntimeException(ex);
				}
			}
		}
	}

	public static List<String> readAsList(final BufferedReader r)
			throws IOException {
		List<String> list = new ArrayList<String>();
		for (String line; (line = r.readLine()) != null;) {
			list.add(line);
		}
		return list;
	}

	public static void write(File file, String string) {
		BufferedWriter bos = null;
		try {
			bos = new BufferedWriter(new FileWriter(file.getAbsolutePath()));
			bos.write(string);
			// The explicit close flushes the buffered text so a close failure surfaces as a
			// RuntimeException; the close in finally covers the case where write threw.
			bos.close();
		}
		catch (IOException ex) {
			throw new RuntimeException(ex);
		}
		finally {
			if (bos != null) {
				try {
					bos.close();
				}
				catch (IOException e1) {
					throw new RuntimeException(e1);
				}
			}
		}
	}

	public static void write(File file, byte[] byteArray) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(byteArray);
			fos.flush();
			fos.close();
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
		finally {
			// Closes the stream when write or flush threw; a second close has no effect.
			if (fos != null) {
				try {
					fos.close();
				}
				catch (IOException e1) {
					throw new RuntimeException(e1);
				}
			}
		}
	}
	
	public static String makeFileNameFriendly(String str) {
		// Each listed character becomes '!' and each space becomes '_', so "a/b c?.txt" becomes
		// "a!b_c!.txt".
		char[] badChars = new char[] {'\\', '/', ':', '*', '?', '\"', '<', '>', '|'};
		
		for (int i = 0; i < badChars.length; i++) {
			str = str.replace(badChars[i], '!');
			str = str.replace(' ', '_');
		}
		
		return str;
	}
	
	public static void copy(File src, File dst) {
		FileChannel fromC = null;
		FileChannel toC = null;
		try {
			fromC = new FileInputStream(src).getChannel();
			toC = new FileOutputStream(dst).getChannel();
			// Copies the source from position 0 up to its current size into dst, which
			// FileOutputStream has created or truncated.
			fromC.transferTo(0, fromC.size(), toC);
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
		finally {
			try { if (fromC != null) fromC.close(); } catch (IOException ex) { throw new RuntimeException(ex); }
			try { if (toC != null) toC.close(); } catch (IOException ex) { throw new RuntimeException(ex); }	
		}
	}

	@Deprecated
	public static int execute(final String command) {
		try {
			final Process process = Runtime.getRuntime().exec(command);
			// The child's error and output streams are each handed to a StreamGobbler, labelled
			// "err> " and "out> ", and started before waitFor blocks for the exit code.
			final StreamGobbler errorGobbler = new StreamGobbler(process.getErrorStream(), "err> ");
			final StreamGobbler outputGobbler = new StreamGobbler(process.getInputStream(), "out> ");

			errorGobbler.start();
			outputGobbler.start();

			return process.waitFor();
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
		catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public static int execute(final String... command) {
		try {
			// Each element is passed as a separate argument, so arguments that contain spaces stay
			// whole, unlike the single-string form, which Runtime.exec splits on whitespace.
			final Process process = Runtime.getRuntime().exec(command);
			final StreamGobbler errorGobbler = new StreamGobbler(process.getErrorStream(), "err> ");
			final StreamGobbler outputGobbler = new StreamGobbler(process.getInputStream(), "out> ");

			errorGobbler.start();
			outputGobbler.start();

			return process.waitFor();
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
		catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public static String getTempDir() {
		return appendSeparator(System.getProperty("java.io.tmpdir"));
	}

	public static File getTempFile(final String prefix, final String suffix) {
		try {
			// A dot is added before the suffix, so ("lic", "tmp") gives a name like
			// lic<digits>.tmp in the default temp directory; the file is deleted when the JVM
			// exits normally.
			final File f = File.createTempFile(prefix, "." + suffix);
			f.deleteOnExit();
			return f;
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
