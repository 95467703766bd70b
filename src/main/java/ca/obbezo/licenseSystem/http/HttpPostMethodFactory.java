/*
 * Creates HttpPostMethod instances for a client and path and sets their timeout before returning
 * them.
 */
package ca.obbezo.licenseSystem.http;

import ca.obbezo.licenseSystem.util.SystemProperties;

public class HttpPostMethodFactory {
   private HttpPostMethodFactory() { }
   
   /**
    * The property is in seconds and is converted to milliseconds once, at class load, so the
    * default 10 becomes 10000 ms.
    */
   private static final int defaultTimeoutMillis = SystemProperties.getInteger("licensesystem.http.default_timeout_sec", 10) * 1000;
   
   public static HttpMethod create(HttpClient2 client, String pathspec) {
      return create(client, pathspec, defaultTimeoutMillis);
   }
   
   public static HttpMethod create(HttpClient2 client, String pathspec, int timeoutMillis) {
      HttpPostMethod method = new HttpPostMethod(client, pathspec);
      method.setTimeout(timeoutMillis);
      return method;
   }
}
