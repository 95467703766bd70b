/*
 * Builds a plain-http URL once from address, port and service path, then gives each caller a new
 * UrlHttpClient bound to that URL.
 */
package ca.obbezo.licenseSystem.http;

import java.net.MalformedURLException;
import java.net.URL;

public class HttpClientFactory implements IHttpClientFactory {
   private final URL url;

   public HttpClientFactory(String address, int port, String servicePath) {
      StringBuilder sb = new StringBuilder();
      sb.append("http://")
      .append(address)
      .append(":")
      .append(port)
      .append(servicePath);
      try {
         this.url = new URL(sb.toString());
      } catch (MalformedURLException e) {
         // A malformed address fails the constructor with an unchecked exception, so a built
         // factory always holds a url.
         throw new RuntimeException(e);
      }
   }

   @Override
   public IHttpClient create() {
      return new UrlHttpClient(url);
   }
}
