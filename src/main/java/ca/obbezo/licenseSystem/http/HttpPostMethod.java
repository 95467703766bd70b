/*
 * Sends string bodies as HTTP POSTs to one path through a client it is given. One post request
 * object is created lazily and reused across calls until a call fails.
 */
package ca.obbezo.licenseSystem.http;

import java.io.IOException;
import java.net.URL;

import org.apache.http.annotation.NotThreadSafe;
import org.apache.http.client.methods.HttpPost;

/**
 * The cached post field is read and replaced without any locking.
 */
@NotThreadSafe
public final class HttpPostMethod
  implements HttpMethod
{
  private final HttpClient2 client;
  private final String pathspec;
  private HttpPost post;

  HttpPostMethod(HttpClient2 client, String pathspec)
  {
    this.client = client;
    this.pathspec = pathspec;
  }

  @Override
  public final String call(String requestContent) throws IOException {
    // Defaults to checking the connection.
    return call(requestContent, true);
  }

  @Override
  public final String call(String requestContent, boolean shouldCheckConnection) throws IOException {
    // Built on the first call, or again after a failure has cleared it.
    if (this.post == null)
      this.post = this.client.createHttpPost(this.pathspec);
    try
    {
      return this.client.post(this.post, requestContent, shouldCheckConnection);
    } catch (IOException e) {
      // The failed request is aborted and dropped so the next call builds a new one, and the
      // caller still receives the exception.
      this.post.abort();
      this.post = null;
      throw e;
    }
  }

  @Override
  public final String getPathspec()
  {
    return this.pathspec;
  }

  @Override
  public final URL getUrl()
  {
    return this.client.getUrl();
  }

  @Override
  public final void setTimeout(int timeoutMillis) {
    this.client.setTimeout(timeoutMillis);
  }
}
