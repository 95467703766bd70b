/*
 * Encodes strings as "obf:" followed by their Base64 form and decodes them back; input that is
 * null, empty or lacks the prefix passes through unchanged, and bad Base64 after the prefix throws
 * IllegalArgumentException.
 */
package ca.obbezo.licenseSystem.util;

public class PasswordObfuscator {
	private PasswordObfuscator() {}
	
	static final String OBF = "obf:";
	
	public static String decode(String enc) throws IllegalArgumentException {
		String rs = enc;
		if (enc != null && enc.length() > 4 && enc.substring(0, 4).compareTo(OBF) == 0) {
			rs = DrcBase64.decodeString(enc.substring(4));
		}
		return rs;
	}
	
	public static String encode(String raw) {
		String s = raw;
		if (s == null || s.isEmpty()) {
			return raw;
		}
		else {
			return OBF + DrcBase64.encodeString(raw);
		}
	}
}
