/*
 * Maps client kinds to integer codes that travel as strings; toString and toType are inverses, so
 * win_native prints "2" and toType("2") returns win_native.
 */
package ca.obbezo.licenseSystem.session;

/*
 * 1 => win_java 
 * 2 => win_native
 * 
 * */

public enum ClientType {
	 win_java(1), win_native(2);
	 private int type;
	 ClientType(int type) {
		this.type = type;
	}
	 public final int getType() {
		return type;
	}	 
	 public static ClientType toType(String type) {
		 // Non-numeric text throws NumberFormatException; a number with no matching constant
		 // throws IllegalArgumentException.
		 int t = Integer.parseInt(type);
		 for (ClientType ct : values()) {
			if (ct.getType() == t) {
				return ct;
			}
		}
		 throw new IllegalArgumentException("invalid type");
	 }
	 public final String toString() { return Integer.toString(type); }
}
