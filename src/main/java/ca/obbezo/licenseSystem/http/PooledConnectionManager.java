/*
 * Holds the pooled Apache connection manager and the per-point clients built on it;
 * HttpConnectionManagerFactory sets both before returning the object. Lookup and shutdown lock on
 * the instance, so a shutdown cannot overlap a lookup.
 */
package ca.obbezo.licenseSystem.http;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang.Validate;
import org.apache.http.conn.ClientConnectionManager;

public final class PooledConnectionManager implements HttpConnectionManager {
   private ClientConnectionManager connectionManager;
   private Map<HttpConnectionPoint, HttpClient2> clients = new HashMap<>();

   PooledConnectionManager() { }

   @Override
   public final HttpClient2 getHttpClient(HttpConnectionPoint cp) {
      synchronized (this) {
         return clients.get(cp);
      }
   }

   final void setConnectionManager(ClientConnectionManager connectionManager) {
      this.connectionManager = connectionManager;
   }

   final void setClients(Map<HttpConnectionPoint, HttpClient2> clients) {
      this.clients = clients;
   }

   @Override
   public final void shutdown() {
      synchronized (this) {
         // Each client must be a PooledHttpClient, or Validate throws; each one is shut down,
         // which also stops its monitor thread, before the map is cleared and the shared pool is
         // closed.
         Iterator<Entry<HttpConnectionPoint, HttpClient2>> iterator = clients.entrySet().iterator();
         while (iterator.hasNext()) {
            Entry<HttpConnectionPoint, HttpClient2> next = iterator.next();
            HttpClient2 cli = next.getValue();
            Validate.isTrue(cli instanceof PooledHttpClient);
            PooledHttpClient httpClient = (PooledHttpClient) cli;
            httpClient.shutdown();
         }
         // After this the map is empty, so getHttpClient returns null for every point.
         clients.clear();
         connectionManager.shutdown();
         connectionManager = null;
      }
   }
}
