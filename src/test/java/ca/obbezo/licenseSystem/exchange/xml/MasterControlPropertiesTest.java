/*
 * Builds properties from server beans with setServers, then checks which lists isValid accepts.
 * Priorities must differ and not be zero, names must differ ignoring case and not be blank, and
 * host and port pairs must differ ignoring host case. Servers come back ordered by priority, and
 * the XML form loads back equal, with version and failover timeout defaults. setServers itself
 * refuses a single server and a server whose web console port is -1.
 */
package ca.obbezo.licenseSystem.exchange.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.obbezo.licenseSystem.masterControl.MasterControlProperties;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules that decide whether master control properties are kept. */
class MasterControlPropertiesTest {

	/**
	 * Sets only host, name, priority and authorization port; every other field keeps the bean's
	 * default.
	 */
	private static MasterControlServerBean server(String host, String name, int priority, int port) {
		MasterControlServerBean server = new MasterControlServerBean();
		server.setHostName(host);
		server.setServerName(name);
		server.setPriority(priority);
		server.setLicenseAuthorizationServerPort(port);
		return server;
	}

	private static MasterControlProperties properties(MasterControlServerBean... servers) {
		MasterControlProperties properties = MasterControlPropertiesImpl.create();
		properties.setServers(Arrays.asList(servers));
		return properties;
	}

	@Test
	void distinctPrioritiesNamesAndPortsAreValid() throws Exception {
		// Priorities 3, 1 and 2 come back ordered as two, three, one, so getServers sorts by
		// priority.
		MasterControlProperties valid = properties(server("a", "one", 3, 8443), server("a", "two", 1, 8444), server("b", "three", 2, 8445));
		assertTrue(valid.isValid());
		assertEquals(Arrays.asList("two", "three", "one"),
				valid.getServers().stream().map(MasterControlServerBean::getServerName).toList());
		// The host lookup ignores case, so "A" finds server two on a:8444, while b's port is 8445
		// and does not match 8444.
		assertTrue(valid.contains("A", 8444));
		assertFalse(valid.contains("b", 8444));

		// The failover timeout is never set, so 120 is the default that must survive the XML round
		// trip.
		MasterControlProperties read = MasterControlPropertiesImpl.load(valid.getXml());
		assertEquals(valid, read);
		assertEquals(MasterControlPropertiesImpl.CURRENT_VERSION, (int) read.getVersion());
		assertEquals(120L, read.getWaitForFailoverTimeout());
	}

	@Test
	void eachBrokenRuleMakesThemInvalid() {
		// Each list breaks exactly one rule: priority 1 repeated, priority 0, names one and ONE, a
		// blank name, and hosts a and A on the same port 8443.
		List<MasterControlServerBean[]> broken = Arrays.asList(
				new MasterControlServerBean[] { server("a", "one", 1, 8443), server("b", "two", 1, 8444), server("c", "three", 2, 8445) },
				new MasterControlServerBean[] { server("a", "one", 1, 8443), server("b", "two", 0, 8444), server("c", "three", 2, 8445) },
				new MasterControlServerBean[] { server("a", "one", 1, 8443), server("b", "ONE", 2, 8444), server("c", "three", 3, 8445) },
				new MasterControlServerBean[] { server("a", "one", 1, 8443), server("b", " ", 2, 8444), server("c", "three", 3, 8445) },
				new MasterControlServerBean[] { server("a", "one", 1, 8443), server("A", "two", 2, 8443), server("c", "three", 3, 8445) });
		for (MasterControlServerBean[] servers : broken) {
			assertFalse(properties(servers).isValid(true), Arrays.toString(servers));
		}
		MasterControlServerBean noConsole = server("a", "one", 1, 8443);
		noConsole.setWebConsolePort(-1);
		MasterControlProperties kept = properties(server("a", "one", 1, 8443), server("b", "two", 2, 8444), server("c", "three", 3, 8445));
		// A refused list throws, and the servers set before stay in place, so the properties
		// remain valid.
		assertThrows(IllegalArgumentException.class, () -> kept.setServers(Arrays.asList(noConsole, server("b", "two", 2, 8444), server("c", "three", 3, 8445))));
		assertTrue(kept.isValid());
		// One server is refused as soon as it is set, and properties with no servers are not
		// valid.
		assertThrows(IllegalArgumentException.class, () -> properties(server("a", "one", 1, 8443)));
		assertFalse(MasterControlPropertiesImpl.create().isValid());
	}

	@Test
	void sharedPortsNeedDistinctHosts() {
		// Port 8443 may appear twice when the hosts differ.
		assertTrue(properties(server("a", "one", 1, 8443), server("b", "two", 2, 8443), server("c", "three", 3, 8445)).isValid());
	}
}
