/*
 * Holds an endpoint description: host, port, scheme and URL. The package-private setters fill it
 * in after the no-argument constructor, and the getters read it. Equality and hashing use only
 * port and host, so two instances with different URLs or schemes still compare equal.
 */
package ca.obbezo.licenseSystem.http;

import java.net.URL;

import org.apache.http.conn.scheme.Scheme;

public final class HttpConnectionPointImpl
  implements HttpConnectionPoint
{
  private String host;
  private int port;
  private Scheme scheme;
  private URL url;

  HttpConnectionPointImpl() {}

  @Override
  public final Scheme getScheme()
  {
    return this.scheme;
  }

  @Override
  public final URL getUrl()
  {
    return this.url;
  }

  final void setPort(int port)
  {
    this.port = port;
  }

  final void setHost(String host)
  {
    this.host = host;
  }

  final void setUrl(URL url)
  {
    this.url = url;
  }

  final void setScheme(Scheme scheme)
  {
    this.scheme = scheme;
  }

  @Override
  public final boolean equals(Object o)
  {
    if (o == this) return true;
    if (!(o instanceof HttpConnectionPointImpl)) return false;
    HttpConnectionPointImpl other = (HttpConnectionPointImpl)o;

    if (this.port != other.port) return false;
    Object this$host = this.host;Object other$host = other.host;
    if (this$host == null ? other$host != null : !this$host.equals(other$host)) return false;
    return true;
  }

  @Override
  public final int hashCode()
  {
    // Example: port 443 with a null host gives (59 + 443) * 59 + 0 = 29618.
    int result = 59 + this.port;
    Object $host = this.host;
    result = result * 59 + ($host == null ? 0 : $host.hashCode());
    return result;
  }
}
