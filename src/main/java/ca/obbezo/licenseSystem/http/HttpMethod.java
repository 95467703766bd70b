/*
 * Contract for a request bound to one client and path: it sends a string body, returns the
 * response text and has a settable timeout.
 */
package ca.obbezo.licenseSystem.http;

import java.io.IOException;
import java.net.URL;

public interface HttpMethod {
   void setTimeout(int timeoutMillis);
   
   URL getUrl();
   
   String getPathspec();
   
   String call(String content, boolean shouldCheckConnection) throws IOException;
   
   String call(String content) throws IOException;
}
