/*
 * Converts between bytes or UTF-8 strings and Base64 using Apache Commons Codec, returning null
 * for null input throughout; the chunked variants stream through Base64 stream wrappers to read or
 * produce line-wrapped text.
 */
package ca.obbezo.licenseSystem.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Base64InputStream;
import org.apache.commons.codec.binary.Base64OutputStream;
import org.apache.commons.lang.Validate;

public class DrcBase64 {
	public final static Charset UTF8_CHARSET = Charset.forName("UTF-8");
	public final static String UTF8 = "UTF-8";

	public static byte[] decode(final String base64) {
		if (base64 == null) return null;
		// Input with characters outside the Base64 alphabet is rejected with an
		// IllegalArgumentException before decoding starts.
		Validate.isTrue(Base64.isBase64(base64), "not base64");
		return Base64.decodeBase64(base64);
	}
	
	public static byte[] decodeChunked(final String base64) throws IOException {
		if (base64 == null) return null;
		ByteArrayInputStream sbi = new ByteArrayInputStream(base64.getBytes(UTF8_CHARSET));
		Base64InputStream b64i = new Base64InputStream(sbi);
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		try {
			byte[] read = new byte[1024];
			int amount;
			while ((amount = b64i.read(read)) > 0) {
				bao.write(read, 0, amount);
			}
		}
		finally {
			sbi.close();
			bao.close();
			b64i.close();
		}
		
        // Reading bao after its close in finally still works, because closing a
        // ByteArrayOutputStream has no effect on its contents.
        return bao.toByteArray();
	}

	public static String decodeString(final String base64) {
		if (base64 == null) return null;
		Validate.isTrue(Base64.isBase64(base64), "not base64");
		return new String(Base64.decodeBase64(base64), UTF8_CHARSET);
	}
	
	public static String encode(final byte[] binaryData) {
		if (binaryData == null) return null;
		return Base64.encodeBase64String(binaryData);
	}

	public static String encodeChunked(final byte[] binaryData) throws IOException {
		if (binaryData == null) return null;
		ByteArrayInputStream sbi = new ByteArrayInputStream(binaryData);
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		final byte bp[] = "\r\n".getBytes(UTF8_CHARSET);
		// With chunking on, the encoder wraps output into lines of at most 70 characters, each
		// ended by CRLF.
		Base64OutputStream b64o = new Base64OutputStream(bao, true, 70, bp);
		
		try {
			byte[] read = new byte[1024];
			int amount;
			while ((amount = sbi.read(read)) > 0) {
				b64o.write(read, 0, amount);
			}
		}
		finally {
			sbi.close();
			bao.close();
			// Closing b64o writes the last partial group and padding into bao, so it has to happen
			// before bao.toString; closing bao first does no harm since its close does nothing.
			b64o.close();
		}
		
        return bao.toString(UTF8);
	}
	
	public static String encodeString(final String string) {
		if (string == null) return null;
		return Base64.encodeBase64String(string.getBytes(UTF8_CHARSET));
	}

}
