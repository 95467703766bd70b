/*
 * Builds one Apache pooling connection manager shared by a set of connection points, with one
 * PooledHttpClient per point on top of it, and wraps both in a PooledConnectionManager. Each
 * point's scheme is registered before the pool is created, because the pool is constructed from
 * that registry. Pool limits come from system properties and default to 200 connections in total
 * and 100 per route.
 */
package ca.obbezo.licenseSystem.http;

import ca.obbezo.licenseSystem.util.SystemProperties;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

public class HttpConnectionManagerFactory {
   private HttpConnectionManagerFactory() { }
   
   private static int maxConnections = SystemProperties.getInteger("licensesystem.http.max_connections", 200);
   private static int maxDefaultPerRoute = SystemProperties.getInteger("licensesystem.http.max_default_per_route", 100);
   
   public static HttpConnectionManager create(Set<HttpConnectionPoint> connectionPoints) {
      final PooledConnectionManager cm = new PooledConnectionManager();
      
      SchemeRegistry schemeRegistry = new SchemeRegistry();
      
      for (HttpConnectionPoint cp : connectionPoints) {
         schemeRegistry.register(cp.getScheme());
      }
      final PoolingClientConnectionManager connectionManager = new PoolingClientConnectionManager(schemeRegistry);
      cm.setConnectionManager(connectionManager);
      
      connectionManager.setDefaultMaxPerRoute(maxDefaultPerRoute);
      connectionManager.setMaxTotal(maxConnections);
      
      // Clients are keyed by the connection point object, so later lookups depend on that type's
      // equals and hashCode.
      Map<HttpConnectionPoint, HttpClient2> clients = new HashMap<>();
      for (HttpConnectionPoint cp : connectionPoints) {
         PooledHttpClient httpClient = new PooledHttpClient(connectionManager, cp.getUrl());
         clients.put(cp, httpClient);
      }
      cm.setClients(clients);
      
      return cm;
   }
}
