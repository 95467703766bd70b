/*
 * Sends one XML string per call as a POST to a fixed URL and returns the reply text; each send
 * opens a new connection through HttpStreams.
 */
package ca.obbezo.licenseSystem.http;

import java.io.IOException;
import java.net.URL;

public final class UrlHttpClient implements IHttpClient {
   private final HttpConnection connection;

   public UrlHttpClient(URL url) {
      this.connection = new UrlConnectionAdapter(url);
   }

   @Override
   public final String send(String xml) throws IOException {
      // post has to come before readResponse, and a status other than 200 throws before any reply
      // is read.
      HttpStreams.post(connection, xml);
      String response = HttpStreams.readResponse(connection);
      return response;
   }
}
