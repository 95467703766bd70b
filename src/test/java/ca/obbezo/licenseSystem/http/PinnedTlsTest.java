/*
 * Starts a local HTTPS server that holds a freshly generated self-signed key, then checks that two
 * clients refuse it: the single-request client from SecureHttpClientFactory and a pooled
 * HttpClient2 from HttpConnectionManager. The refusal must carry an "invalid key" message
 * somewhere in its cause chain. A failure for any other reason, such as a refused connection, does
 * not pass.
 */
package ca.obbezo.licenseSystem.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.base.Throwables;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Collections;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/** The pinned TLS clients refuse a server whose key is not the pinned one. */
class PinnedTlsTest {

	/**
	 * Password for the throwaway key store, used both when keytool writes it and when it is loaded
	 * back.
	 */
	private static final char[] PASSWORD = "throwaway".toCharArray();

	private static HttpsServer selfSignedServer(File keyStoreFile) throws Exception {
		// Runs the JDK's own keytool to write an RSA 2048 key pair with a self-signed certificate
		// for CN=localhost into a PKCS12 file; inheritIO sends its output to the test log.
		Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
				"-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost",
				"-validity", "2", "-storetype", "PKCS12", "-keystore", keyStoreFile.getPath(),
				"-storepass", new String(PASSWORD)).inheritIO().start();
		// A non-zero exit means no key store was written, so the test stops here instead of
		// failing later on a missing file.
		assertEquals(0, keytool.waitFor());
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keyStoreFile)) {
			keyStore.load(in, PASSWORD);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keyStore, PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS");
		// Only key managers are given, so the server presents its own key and asks for no client
		// certificate.
		context.init(keyManagers.getKeyManagers(), null, null);
		// Port 0 lets the system pick a free port on the loopback address; the caller reads the
		// chosen port back from the server.
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/", exchange -> {
			// Length -1 sends the 200 with no body, so any request path succeeds once the TLS
			// handshake does.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		return server;
	}

	private static void assertRefusedForItsKey(Executable call) {
		// Any exception type is accepted; if the message check fails, the full stack trace becomes
		// the failure message.
		Throwable refusal = assertThrows(Exception.class, call);
		assertTrue(Throwables.getCausalChain(refusal).stream().anyMatch(t -> "invalid key".equals(t.getMessage())),
				Throwables.getStackTraceAsString(refusal));
	}

	@Test
	void selfSignedServerIsRefused(@TempDir Path folder) throws Exception {
		HttpsServer server = selfSignedServer(folder.resolve("throwaway.p12").toFile());
		int port = server.getAddress().getPort();
		try {
			IHttpClient client = new SecureHttpClientFactory("localhost", port, "/session").create();
			assertRefusedForItsKey(() -> client.send("<session-request/>"));

			// The pooled path needs its own connection point built with the configured SSL
			// context; shutting the manager down in finally releases its connections before the
			// server stops.
			HttpConnectionPoint point = HttpConnectionPointFactory.create("localhost", port, ConfiguredSSLContextFactory.create());
			HttpConnectionManager manager = HttpConnectionManagerFactory.create(Collections.singleton(point));
			try {
				HttpClient2 pooled = manager.getHttpClient(point);
				assertRefusedForItsKey(() -> pooled.post(pooled.createHttpPost("/echo"), "ping", false));
			} finally {
				manager.shutdown();
			}
		} finally {
			server.stop(0);
		}
	}
}
