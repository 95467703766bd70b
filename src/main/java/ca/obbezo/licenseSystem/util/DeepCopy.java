/*
 * Makes a deep copy of an object by serializing it into an in-memory byte array and reading it
 * back, so every object reachable from the source must be Serializable.
 */
package ca.obbezo.licenseSystem.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>Generalized function for copying objects via serialization.</p>
 * @param <T> The object type to deep copy.
 */
public class DeepCopy<T> {
	private static Logger logger = Logger.getLogger(DeepCopy.class.getName());

	private DeepCopy() {
	}

	@SuppressWarnings("unchecked")
	public static <T> T copy(final T source) {
		T returned;
		ByteArrayOutputStream bos = null;
		ObjectOutputStream out = null;
		ObjectInputStream in = null;

		try {
			bos = new ByteArrayOutputStream();
			out = new ObjectOutputStream(bos);
			// Any failure here or while reading back, such as NotSerializableException, is logged
			// and rethrown wrapped in a RuntimeException, so callers see no checked exceptions.
			out.writeObject(source);
			// Flushing pushes buffered block data into bos before toByteArray is taken; without it
			// the input stream could see a truncated stream.
			out.flush();
			in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
			returned = (T) in.readObject();
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "copying of " + source + " failed", e);
			throw new RuntimeException(e);
		}
		finally {
			try {
				if (bos != null) bos.close();
			}
			catch (IOException ex) {
				logger.log(Level.SEVERE, "bos.close()", ex);
			}
			try {
				if (in != null) in.close();
			}
			catch (IOException ex) {
				logger.log(Level.SEVERE, "in.close()", ex);
			}
			try {
				if (out != null) out.close();
			}
			catch (IOException ex) {
				logger.log(Level.SEVERE, "out.close()", ex);
			}
		}
		return returned;
	}
}
