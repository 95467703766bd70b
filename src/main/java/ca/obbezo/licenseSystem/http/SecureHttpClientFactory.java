/*
 * Builds an https URL from address, port and service path, keeps the service path for getPathSpec,
 * and gives each caller a new UrlHttpClient2 on that URL.
 */
package ca.obbezo.licenseSystem.http;

import java.net.MalformedURLException;
import java.net.URL;

public class SecureHttpClientFactory implements IHttpClientFactory {
   private final URL url;
   private final String pathSpec;
   
   public SecureHttpClientFactory(String address, int port, String servicePath) {
      this.pathSpec = servicePath;
      
      StringBuilder sb = new StringBuilder();
      sb.append("https://")
      .append(address)
      .append(":")
      .append(port)
      .append(servicePath);
      try {
         this.url = new URL(sb.toString());
      } catch (MalformedURLException e) {
         // Malformed input fails the constructor with an unchecked exception.
         throw new RuntimeException(e);
      }
   }

   public String getPathSpec() {
      return pathSpec;
   }

   @Override
   public IHttpClient create() {
      return new UrlHttpClient2(url);
   }
}
