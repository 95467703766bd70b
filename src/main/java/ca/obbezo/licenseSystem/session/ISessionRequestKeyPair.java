/*
 * Supplies a private and a public signing key as strings.
 */
package ca.obbezo.licenseSystem.session;

public interface ISessionRequestKeyPair {
	String getPrivateSignKey();
	String getPublicSignKey();
}
