/*
 * Fetches master control properties over HTTP from a StandInLicenseServer, and stores and reloads
 * them through LicenseServerPropertiesImpl. Before and after each test, user.home is pointed at a
 * fresh temporary folder and LicenseServerPropertiesImpl is cleared. Property files are therefore
 * written under that folder, and nothing carries over between tests. fetch builds a one-point
 * connection manager, runs the properties service and shuts the manager down in finally.
 */
package ca.obbezo.licenseSystem.masterControl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.obbezo.licenseSystem.exchange.xml.MasterControlPropertiesImpl;
import ca.obbezo.licenseSystem.exchange.xml.MasterControlServerBean;
import ca.obbezo.licenseSystem.http.HttpConnectionManager;
import ca.obbezo.licenseSystem.http.HttpConnectionManagerFactory;
import ca.obbezo.licenseSystem.http.HttpConnectionPoint;
import ca.obbezo.licenseSystem.http.HttpConnectionPointFactory;
import ca.obbezo.licenseSystem.masterControl.impl.LicenseServerPropertiesImpl;
import ca.obbezo.licenseSystem.service.GetMasterControlPropertiesService;
import ca.obbezo.licenseSystem.service.ServiceExecutionException;
import ca.obbezo.licenseSystem.service.impl.GetMasterControlPropertiesServiceImpl2;
import ca.obbezo.licenseSystem.standin.StandInLicenseServer;
import ca.obbezo.licenseSystem.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The master control properties fetched from the stand-in and kept on disk. */
class MasterControlTest {

	private static final File SAMPLE = new File("stubs/mastercontrolproperties.xml");

	@TempDir
	Path home;
	private String userHome;

	@BeforeEach
	void pointUserHomeAtTheTemporaryFolder() {
		// The real home is kept so restoreUserHome can put it back; property file paths follow
		// user.home, as the startsWith check below shows.
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		LicenseServerPropertiesImpl.clear();
	}

	@AfterEach
	void restoreUserHome() {
		System.setProperty("user.home", userHome);
		LicenseServerPropertiesImpl.clear();
	}

	private static MasterControlProperties fetch(int port) throws ServiceExecutionException {
		HttpConnectionPoint point = HttpConnectionPointFactory.create("localhost", port, null);
		HttpConnectionManager manager = HttpConnectionManagerFactory.create(Collections.singleton(point));
		try {
			// execute must run before getMasterControlProperties can return the fetched result.
			GetMasterControlPropertiesService service = GetMasterControlPropertiesServiceImpl2.create(manager.getHttpClient(point));
			service.execute();
			return service.getMasterControlProperties();
		} finally {
			manager.shutdown();
		}
	}

	@Test
	void propertiesAreFetchedFromTheServer() throws Exception {
		StandInLicenseServer standIn = StandInLicenseServer.create(0, SAMPLE);
		StandInLicenseServer withoutFile = StandInLicenseServer.create(0, new File(home.toFile(), "missing.xml"));
		try {
			MasterControlProperties fetched = fetch(standIn.getPort());
			assertTrue(fetched.isValid());
			assertTrue(fetched.contains("LOCALHOST", 8444));
			assertFalse(fetch(withoutFile.getPort()).isValid());
		} finally {
			standIn.stop();
			withoutFile.stop();
		}
		int freePort;
		// Binding port 0 and closing the socket again yields a port with nothing listening, so the
		// fetch fails with ServiceExecutionException rather than returning invalid properties.
		try (ServerSocket socket = new ServerSocket(0)) {
			freePort = socket.getLocalPort();
		}
		assertThrows(ServiceExecutionException.class, () -> fetch(freePort));
	}

	@Test
	void propertiesAreStoredAndLoadedBack() throws IOException {
		LicenseServerProperties stored = LicenseServerPropertiesImpl.get("pc");
		// store writes the parsed sample to the file for the name "pc", which must lie under the
		// temporary home.
		stored.store(MasterControlPropertiesImpl.load(SAMPLE));
		assertTrue(stored.getPropertyFile().getPath().startsWith(home.toString()));

		// Clearing before the second get makes load read the stored file from disk.
		LicenseServerPropertiesImpl.clear();
		LicenseServerProperties loaded = LicenseServerPropertiesImpl.get("pc");
		assertTrue(loaded.load());
		assertTrue(loaded.isValid());
		assertTrue(loaded.contains("localhost", 8445));
		// The servers come back in the order first, second, third.
		assertEquals("first,second,third",
				loaded.getServers().stream().map(MasterControlServerBean::getServerName).collect(Collectors.joining(",")));

		LicenseServerProperties fromText = LicenseServerPropertiesImpl.get("other");
		// loadFromStringAndStore parses raw XML text and writes the property file for the name
		// "other".
		fromText.loadFromStringAndStore(FileUtil.read(SAMPLE));
		assertTrue(fromText.getPropertyFile().exists());
	}

	@Test
	void invalidFileIsDeleted() throws IOException {
		File file = LicenseServerPropertiesImpl.get("pc").getPropertyFile();
		// With no file on disk, load returns false rather than throwing.
		assertFalse(LicenseServerPropertiesImpl.get("pc").load());
		file.getParentFile().mkdirs();
		// Two bad contents are tried: text that is not XML, and the sample with one priority
		// changed from 2 to 1; each must be rejected.
		for (String content : new String[] { "not xml", FileUtil.read(SAMPLE).replace("<priority>2", "<priority>1") }) {
			LicenseServerPropertiesImpl.clear();
			FileUtil.write(file, content);
			// A rejected file makes load throw IOException and delete the file, and the properties
			// stay invalid.
			assertThrows(IOException.class, LicenseServerPropertiesImpl.get("pc")::load);
			assertFalse(file.exists());
			assertFalse(LicenseServerPropertiesImpl.get("pc").isValid());
		}
	}
}
