/*
 * Returns a new PinnedSSLContext as the ConfiguredSSLContext used for HTTPS connections.
 */
package ca.obbezo.licenseSystem.http;

public class ConfiguredSSLContextFactory {
   public static ConfiguredSSLContext create() throws Exception {
      return new PinnedSSLContext();
   }
}
