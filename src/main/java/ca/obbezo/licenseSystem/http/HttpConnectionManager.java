/*
 * Hands out the HttpClient2 for a given connection point and releases all pooled resources on
 * shutdown.
 */
package ca.obbezo.licenseSystem.http;

public interface HttpConnectionManager {
   HttpClient2 getHttpClient(HttpConnectionPoint cp);
   
   void shutdown();
}
