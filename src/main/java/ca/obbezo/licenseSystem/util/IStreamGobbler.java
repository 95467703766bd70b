/*
 * Declares one callback, output, which receives a String.
 */
package ca.obbezo.licenseSystem.util;

public interface IStreamGobbler {
	void output(String in);
}
