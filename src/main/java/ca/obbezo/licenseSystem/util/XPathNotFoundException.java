/*
 * Checked exception raised with either a message or a wrapped cause.
 */
package ca.obbezo.licenseSystem.util;

public class XPathNotFoundException extends Exception {

	static final long serialVersionUID = -1L;

	public XPathNotFoundException(String message) {
		super(message);
	}
	
	public XPathNotFoundException(Exception e) {
		super(e);
	}
}
