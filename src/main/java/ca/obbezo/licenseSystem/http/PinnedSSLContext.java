/*
 * Builds an SSLContext whose only trust manager accepts a server just when it presents exactly one
 * certificate whose Base64-encoded public key equals one fixed string. The context is created once
 * in the constructor and get returns that same instance. A failed check throws RuntimeException,
 * with its message kept Base64-encoded and decoded when thrown.
 */
package ca.obbezo.licenseSystem.http;

import ca.obbezo.licenseSystem.util.DrcBase64;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class PinnedSSLContext implements ConfiguredSSLContext {
   private final SSLContext sslContext;

   PinnedSSLContext() throws Exception {
      TrustManager[] trustManagers = new TrustManager[] {
            // Only trust a server presenting the pinned public key.
            new X509TrustManager() {
               @Override
               public final void checkClientTrusted(X509Certificate[] chain,
                     String authType) {
                  // Client certificates are not checked.
               }

               @Override
               public final X509Certificate[] getAcceptedIssuers() {
                  // An empty array means no certificate authorities are advertised as accepted.
                  return new X509Certificate[0];
               }

               @Override
               public final void checkServerTrusted(X509Certificate[] chain,
                     String authType) {
                  // A chain of any length other than one is rejected before the key is examined.
                  if (chain.length != 1) {
                     throw new RuntimeException(
                           UrlConnectionAdapter.decodeBase64String("VW5leHBlY3RlZCBudW1iZXIgb2YgY2VydHM="));
                  }

                  // The key is compared as the Base64 text of its encoded form, so the fixed
                  // string must use the same encoding that DrcBase64.encode produces.
                  String key = DrcBase64.encode(chain[0].getPublicKey().getEncoded());
                  if (key.compareTo("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCd8j2M0Ok94KVfY1wxcb6RGfHbBK2NggrDmgF60/nzQmU3Z92AYxDUqXXl9j3SsvTLwgh0HpQgTgkOeJ/1csYMy+Ij1ZtRQ2IReBd9KvCbgpmZA5o0Hgf5bT0Jh6XyJI0cGIZ5PS9lhkJcfBVcEiPMlfvo6ZxaU/Kes6BHG7yWFQIDAQAB")!=0) {
                     throw new RuntimeException(UrlConnectionAdapter.decodeBase64String("aW52YWxpZCBrZXk="));
                  }
               }
            }
      };
      sslContext = SSLContext.getInstance(UrlConnectionAdapter.decodeBase64String("U1NM"));
      // Only the custom trust manager above is installed, so every server check goes through the
      // key comparison.
      sslContext.init(null, trustManagers, new SecureRandom());
   }
   
   @Override
   public final SSLContext get() {
      return sslContext;
   }
}
