/*
 * Takes an exclusive OS lock on a file without blocking, through a RandomAccessFile channel, so
 * only one process holds it; while the lock is held, write appends lines to the file. Call
 * createLockFile once per instance before write, and unLock to release.
 */
package ca.obbezo.licenseSystem.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class LockFile {
	RandomAccessFile randomAccessFile = null;
	FileChannel fileChannel = null;
	FileLock fileLock = null;
	String filePath;

	public boolean createLockFile(String filePath, boolean deleteOnExit) {
		assert(randomAccessFile == null);
		File lockFile = new File(filePath);
		
		try {
			randomAccessFile = new RandomAccessFile(lockFile, "rw");						
			fileChannel = randomAccessFile.getChannel();
			// tryLock returns null at once if another process holds the lock, and throws
			// OverlappingFileLockException if this JVM already holds it.
			fileLock = fileChannel.tryLock();
			
			if (fileLock == null) {
				return false;
			}
			// Only the holder deletes the file on exit, never a process that lost the lock.
			if (deleteOnExit) {
				lockFile.deleteOnExit();
			}
			// Empties any content left by an earlier holder, so later write calls start from an
			// empty file.
			fileChannel.truncate(0);
		}
		catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
		finally {
			// After a failure or a lost lock, fileLock is still null, so unLock closes the
			// RandomAccessFile and clears the fields.
			if (fileLock == null) {
				unLock();
			}
		}
		
		return true;
	}
	
	public void unLock() {
		try {
			if (fileLock != null && fileLock.isValid() ) {
				fileLock.release();
			}
			fileLock = null;
			if (randomAccessFile != null) {
				randomAccessFile.close();
			}
			randomAccessFile = null;
		}
		catch (IOException e) {		
			throw new RuntimeException(e);
		}
	}
	
	public boolean isLock() {
		if (fileLock != null && fileLock.isValid()) return true;
		return false;
	}
	
	public void write(String message) {
        if (!isLock()) throw new RuntimeException("file is not locked");
		
		ByteBuffer buf = ByteBuffer.allocate((message + "\n").getBytes().length);
		buf.put((message + "\n").getBytes());
		buf.flip();		

		try {
			fileChannel.write(buf);
			fileChannel.force(false);
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
