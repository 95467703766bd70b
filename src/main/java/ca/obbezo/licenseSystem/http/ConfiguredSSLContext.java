/*
 * Gives callers a ready-made SSLContext without exposing how it was set up.
 */
package ca.obbezo.licenseSystem.http;

import javax.net.ssl.SSLContext;

public interface ConfiguredSSLContext {
   SSLContext get();
}
