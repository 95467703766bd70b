/*
 * Validates a host and port, then builds a connection point whose scheme and base URL are both
 * http or both https. Which one is chosen depends on whether an SSL context is given.
 */
package ca.obbezo.licenseSystem.http;

import com.google.common.base.Throwables;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpConnectionPointFactory {
   private HttpConnectionPointFactory() { }
   
   public static HttpConnectionPoint create(String host, int port, ConfiguredSSLContext sslContext) {
      // A blank host or a port of zero or less fails with IllegalArgumentException before anything
      // is built.
      Validate.isTrue(StringUtils.isNotBlank(host), "host blank");
      Validate.isTrue(port > 0, "invalid port");
      
      // A null sslContext selects plain http; any non-null one selects https using that context's
      // socket factory.
      boolean usingHttps = sslContext != null;
      
      HttpConnectionPointImpl cp = new HttpConnectionPointImpl();
      cp.setHost(host);
      cp.setPort(port);
      
      Scheme scheme;
      if (sslContext == null) {
         PlainSocketFactory psf = PlainSocketFactory.getSocketFactory();
         scheme = new Scheme("http", port, psf);
      } else {
         SSLSocketFactory ssf = new SSLSocketFactory(sslContext.get(), SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
         scheme = new Scheme("https", port, ssf);
      }
      cp.setScheme(scheme);
      
      try {
         URL url = new URL(
                  usingHttps ? "https" : "http",
                  host,
                  port,
                  "");
         cp.setUrl(url);
      } catch (MalformedURLException e) {
         // Throwables.propagate always rethrows, here as an unchecked exception, so a failure
         // never reaches the return.
         Throwables.propagate(e);
      }
      
      return cp;
   }
}
