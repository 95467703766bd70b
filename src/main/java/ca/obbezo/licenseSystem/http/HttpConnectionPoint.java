/*
 * Describes one server endpoint as its base URL plus the scheme under which it is registered in a
 * connection pool.
 */
package ca.obbezo.licenseSystem.http;

import java.net.URL;

import org.apache.http.conn.scheme.Scheme;

public interface HttpConnectionPoint {
   URL getUrl();
   
   Scheme getScheme();   
}
