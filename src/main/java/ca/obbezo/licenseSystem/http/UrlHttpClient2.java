/*
 * Sends a string body over an HTTPS connection to a fixed URL and returns the response text,
 * letting HttpStreams first write the post and then read the reply.
 */
package ca.obbezo.licenseSystem.http;

import java.io.IOException;
import java.net.URL;

public final class UrlHttpClient2 implements IHttpClient {
	private final HttpConnection connection;

	UrlHttpClient2(URL url) {
		connection = new HttpsConnection(url);
	}

	@Override
	public final String send(String content) throws IOException
	{
		HttpStreams.post(connection, content);
		String result = HttpStreams.readResponse(connection);

		return result;
	}
}
