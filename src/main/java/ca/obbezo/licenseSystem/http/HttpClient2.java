/*
 * Contract for a client bound to one base URL: it builds GET and POST requests for a path under
 * that URL, runs them with a string body (optionally checking the connection state first) and sets
 * a timeout.
 */
package ca.obbezo.licenseSystem.http;

import java.io.IOException;
import java.net.URL;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public interface HttpClient2 {
   HttpGet createHttpGet(String path) throws IOException;
   
   HttpPost createHttpPost(String path) throws IOException;
   
   URL getUrl();
   
   String get(HttpGet get, String string, boolean shouldCheckConnection) throws IOException;
   
   String post(HttpPost post, String string, boolean shouldCheckConnection) throws IOException;
   
   void setTimeout(int timeoutMillis);
}
