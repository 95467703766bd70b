/*
 * Sends GET and POST requests to paths under one base URL through a DefaultHttpClient that takes
 * its connections from a shared pool. Each instance starts a one-thread daemon scheduler. The
 * scheduler runs a ConnectionMonitor at once and then at a fixed interval, and each run POSTs
 * "ping" to the echo path. checkConnection relies on the monitor's alive flag and on any error it
 * recorded, and runs only when a caller asks for a checked request. An IOException from a ping
 * marks the server unreachable; any other throwable is kept and rethrown to callers. shutdown
 * closes the pool and stops the scheduler.
 */
package ca.obbezo.licenseSystem.http;

import ca.obbezo.licenseSystem.CONSTANTS;
import ca.obbezo.licenseSystem.util.IStopWatch;
import ca.obbezo.licenseSystem.util.StopWatch;
import ca.obbezo.licenseSystem.util.SystemProperties;

import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;

import java.io.IOException;
import java.net.ConnectException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.Validate;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class PooledHttpClient implements HttpClient2 {
   /**
    * All threads from one factory share the name cm-N, where N counts factory instances from 1,
    * e.g. the second client built names its thread cm-2.
    */
   static final class NamedThreadFactory implements ThreadFactory {
      private static AtomicInteger counter = new AtomicInteger(1);
      private String namePrefix;

      NamedThreadFactory() {
         this.namePrefix = String.format("cm-%d", counter.getAndIncrement());
      }

      @Override
      public final Thread newThread(Runnable runnable) {
         Thread thread = new Thread(runnable, this.namePrefix);
         // Daemon threads keep the monitor from holding the JVM open if shutdown is never called.
         thread.setDaemon(true);
         return thread;
      }
   }

   private static Charset charset = Charset.forName("UTF-8");
   private static final Logger logger = Logger.getLogger(PooledHttpClient.class.getName());

   final static class ConnectionMonitor implements Runnable {
      private PooledHttpClient client;
      private HttpPost pingPost;
      /**
       * Starts true, so checks made before the first ping finishes are allowed; both fields are
       * volatile because the scheduler thread writes them and caller threads read them.
       */
      private volatile boolean alive = true;
      private volatile Throwable error;

      ConnectionMonitor(PooledHttpClient client) {
         this.client = client;
         this.pingPost = client.createPost(CONSTANTS.echoPathSpec);
      }

      final boolean isAlive() {
         // error is never reset, so once a ping has failed with a non-IO throwable every later
         // isAlive call rethrows it.
         if (error != null) {
            Throwables.propagate(error);
         }
         return alive;
      }

      @Override
      public final void run() {
         IStopWatch sw = StopWatch.createInstance();
         try {
            // Calls executePost directly, skipping checkConnection, and reuses the same HttpPost
            // each run with its entity replaced.
            client.executePost(pingPost, "ping");
            alive = true;
            logger.finest(Util.createMessage(sw.stop(""), client));
         } catch (IOException e) {
            alive = false;
            logger.finest(Util.createMessage("No connection " + sw.stop(""), client));
         } catch (Throwable t) {
            // Rethrowing from a task run by scheduleAtFixedRate cancels its later runs, so after
            // such an error pinging stops and the recorded error stays.
            error = t;
            alive = false;
            logger.log(Level.SEVERE, null, t);
            Throwables.propagate(t);
         }
      }

      public final Throwable getError() {
         return error;
      }
   }

   private final URL url;
   private final DefaultHttpClient httpClient;
   private ScheduledExecutorService monitorExecutor;
   private final ConnectionMonitor monitor;

   public PooledHttpClient(ClientConnectionManager connectionManager, URL url) {
      // The connection manager is shared with the other clients built from the same pool, so
      // shutdown below closes it for all of them.
      this.httpClient = new DefaultHttpClient(connectionManager);
      this.url = url;

      // Periodically ping the server to track the connection state.
      this.monitorExecutor = Executors.newScheduledThreadPool(1, new NamedThreadFactory());
      // The interval defaults to 5 seconds; the first ping runs right away at delay 0.
      long intervalSeconds = SystemProperties.getLong("licensesystem.httpclient.connectionmonitor.interval_sec", 5L);
      // The monitor has to be built after url is assigned, because its constructor builds the ping
      // request from it.
      this.monitor = new ConnectionMonitor(this);
      monitorExecutor.scheduleAtFixedRate(monitor, 0L, intervalSeconds, TimeUnit.SECONDS);
   }

   /**
    * Throws ConnectException when the last ping failed with an IOException, and RuntimeException
    * when the monitor recorded another error.
    */
   private void checkConnection() throws ConnectException {
      if (!monitor.isAlive()) {
         if (monitor.getError() != null) {
            throw new RuntimeException(Util.createMessage("Unexpected error", this), monitor.getError());
         }
         throw new ConnectException(Util.createMessage("No connection", this));
      }
   }

   @Override
   public HttpGet createHttpGet(String pathspec) throws IOException {
      return new HttpGet(buildUri(pathspec));
   }

   @Override
   public HttpPost createHttpPost(String pathspec) throws IOException {
      return createPost(pathspec);
   }

   private HttpPost createPost(String pathspec) {
      return new HttpPost(buildUri(pathspec));
   }

   private URI buildUri(String pathspec) {
      Validate.notNull(url);
      Preconditions.checkNotNull(pathspec);
      StringBuilder uri = new StringBuilder();
      uri.append(url.toString());
      if (!pathspec.startsWith("/")) {
         uri.append("/");
      }
      uri.append(pathspec);
      try {
         return new URI(uri.toString());
      } catch (URISyntaxException e) {
         Throwables.propagate(e);
      }
      // Never gets here.
      return null;
   }

   @Override
   public String get(HttpGet get, String xml, boolean shouldCheckConnection) throws IOException {
      if (shouldCheckConnection) {
         checkConnection();
      }
      HttpResponse getResponse = null;
      HttpEntity responseEntity = null;
      try {
         getResponse = httpClient.execute(get);
         responseEntity = getResponse.getEntity();
         // A response without an entity yields null; otherwise the body is read as a string, and
         // the finally block consumes the entity so the pooled connection is released.
         if (responseEntity == null) {
            return null;
         }
         return EntityUtils.toString(responseEntity);
      } catch (ClientProtocolException e) {
         Throwables.propagate(e);
      } finally {
         if (responseEntity != null) {
            EntityUtils.consumeQuietly(responseEntity);
         }
      }
      // Never gets here.
      return null;
   }

   @Override
   public URL getUrl() {
      return url;
   }

   @Override
   public String post(HttpPost post, String xml, boolean shouldCheckConnection) throws IOException {
      if (shouldCheckConnection) {
         checkConnection();
      }
      return executePost(post, xml);
   }

   private String executePost(HttpPost post, String xml) throws IOException {
      // The body is sent as UTF-8. BasicResponseHandler returns the body as a string and throws
      // HttpResponseException for a status of 300 or above.
      StringEntity postEntity = new StringEntity(xml, charset);
      post.setEntity(postEntity);
      return httpClient.execute(post, new BasicResponseHandler());
   }

   @Override
   public void setTimeout(int timeoutMillis) {
      // Sets both the connect timeout and the socket read timeout on this client, so they apply to
      // its later requests, pings included.
      HttpParams httpParams = httpClient.getParams();
      HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMillis);
      HttpConnectionParams.setSoTimeout(httpParams, timeoutMillis);
   }

   public final void shutdown() {
      // Closes the shared pool through this client's manager, then stops the scheduler; shutdown
      // lets a ping already running finish.
      httpClient.getConnectionManager().shutdown();
      monitorExecutor.shutdown();
   }
}
