/*
 * Single-call contract: send an XML string and return the server's reply.
 */
package ca.obbezo.licenseSystem.http;

import java.io.IOException;

public interface IHttpClient {
   String send(String xml) throws IOException;
}
