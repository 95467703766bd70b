/*
 * Checks FileUtil reading, writing, copying and its name helpers, then LockFile. For the lock
 * check, a second JVM started through main must fail to take a lock this test already holds.
 */
package ca.obbezo.licenseSystem.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Files and the lock file. */
class FilesTest {

	@TempDir
	Path folder;

	@Test
	void filesAreWrittenReadAndCopied() throws IOException {
		File file = folder.resolve("a.txt").toFile();
		FileUtil.write(file, "a\nb");
		// read joins the lines without separators, so "a\nb" becomes "ab"; readAsList keeps them
		// apart.
		assertEquals("ab", FileUtil.read(file));
		assertEquals(Arrays.asList("a", "b"), FileUtil.readAsList(file));
		File copy = folder.resolve("b.txt").toFile();
		FileUtil.copy(file, copy);
		assertEquals(Arrays.asList("a", "b"), FileUtil.readAsList(copy));
		FileUtil.write(copy, new byte[] { 1, 2 });
		assertArrayEquals(new byte[] { 1, 2 }, FileUtil.readRaw(new ByteArrayInputStream(new byte[] { 1, 2 })));
		assertEquals(2, copy.length());
		// A space becomes an underscore and a colon becomes an exclamation mark.
		assertEquals("a_b!c", FileUtil.makeFileNameFriendly("a b:c"));
		// A separator is added only when the name does not already end with one, and a trailing
		// "/" also counts.
		assertEquals("dir" + File.separator, FileUtil.appendSeparator("dir"));
		assertEquals("dir/", FileUtil.appendSeparator("dir/"));
	}

	/** The process that loses the lock in lockFileWritesOnlyWhileLocked: exits 1 when refused. */
	public static void main(String[] args) {
		// The argument is the lock path; the exit code is 0 if the lock was taken and 1 if it was
		// refused.
		System.exit(new LockFile().createLockFile(args[0], true) ? 0 : 1);
	}

	@Test
	void lockFileWritesOnlyWhileLocked() throws Exception {
		String path = folder.resolve("app.lock").toString();
		// Content left over from an earlier lock must not survive taking the lock.
		FileUtil.write(new File(path), "left over");
		LockFile lock = new LockFile();
		assertTrue(lock.createLockFile(path, false));
		assertTrue(lock.isLock());
		// Writing while locked replaces the old content, as the read after the child process
		// shows.
		lock.write("pid 1");
		// Starts a new JVM on the same class path running main, so the lock is contested by a
		// second process.
		Process loser = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), FilesTest.class.getName(), path).inheritIO().start();
		assertEquals(1, loser.waitFor());
		assertEquals(Arrays.asList("pid 1"), FileUtil.readAsList(new File(path)));
		lock.unLock();
		assertFalse(lock.isLock());
		// Once the lock is released, a write is refused with a RuntimeException.
		assertEquals("file is not locked", assertThrows(RuntimeException.class, () -> lock.write("late")).getMessage());
	}
}
