/*
 * Checks that DrcBase64 round-trips data with and without line breaks. Also checks a password
 * encoding that marks encoded text with a prefix and passes unmarked text through.
 */
package ca.obbezo.licenseSystem.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

/** Base64 and the password obfuscation. */
class EncodingsTest {

	@Test
	void base64RoundTripsChunkedOrNot() throws IOException {
		byte[] data = new byte[100];
		for (int i = 0; i < data.length; i++) {
			// Values i*7 spread over the byte range, wrapping past 127 into negative bytes.
			data[i] = (byte) (i * 7);
		}
		String chunked = DrcBase64.encodeChunked(data);
		// The 100 bytes encode to 136 characters, and the chunked form breaks the first line after
		// 68 of them with CRLF.
		assertTrue(chunked.startsWith(DrcBase64.encode(data).substring(0, 68) + "\r\n"));
		assertArrayEquals(data, DrcBase64.decodeChunked(chunked));
		assertArrayEquals(data, DrcBase64.decode(DrcBase64.encode(data)));
		// A string goes to bytes and back unchanged, including non-ASCII characters.
		assertEquals("\u00e9t\u00e9", DrcBase64.decodeString(DrcBase64.encodeString("\u00e9t\u00e9")));
		assertEquals("not base64", assertThrows(IllegalArgumentException.class, () -> DrcBase64.decode("not*base64")).getMessage());
		// A null input to chunked decoding returns null.
		assertNull(DrcBase64.decodeChunked(null));
	}

	@Test
	void passwordsAreObfuscatedAndPlainTextPassesThrough() {
		String obfuscated = PasswordObfuscator.encode("secret");
		// Encoded passwords carry the "obf:" prefix; decode returns text without it unchanged, and
		// the prefix alone also comes back as is.
		assertTrue(obfuscated.startsWith("obf:"));
		assertEquals("secret", PasswordObfuscator.decode(obfuscated));
		assertEquals("plain", PasswordObfuscator.decode("plain"));
		assertEquals("obf:", PasswordObfuscator.decode("obf:"));
		// An empty password stays empty, and null decodes to null.
		assertEquals("", PasswordObfuscator.encode(""));
		assertNull(PasswordObfuscator.decode(null));
	}
}
