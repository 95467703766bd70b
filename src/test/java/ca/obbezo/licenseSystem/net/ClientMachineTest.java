/*
 * Checks conversions between dotted IPv4 strings and numbers, and between MAC bytes, longs and
 * strings. Also checks the client system id and NetUtil's port and URL parameter checks.
 */
package ca.obbezo.licenseSystem.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.obbezo.licenseSystem.util.ClientSystemId;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

/** Identifying the client machine. */
class ClientMachineTest {

	@Test
	void ipAddressesConvertBothWays() throws Exception {
		assertEquals(3232235555L, IpAddress.convertDottedIpAddressToInteger("192.168.0.35"));
		assertEquals("192.168.0.35", IpAddress.convertToDottedIpAddress(3232235555L));
		// Only the low 32 bits are formatted: 0x1FF000001 leaves 0xFF000001, which prints as
		// 255.0.0.1.
		assertEquals("255.0.0.1", IpAddress.convertToDottedIpAddress(0x1FF000001L));
		assertEquals("not a dotted ip address",
				assertThrows(RuntimeException.class, () -> IpAddress.convertDottedIpAddressToInteger("host.example")).getMessage());
		assertEquals("not a dotted ip address",
				assertThrows(RuntimeException.class, () -> IpAddress.convertDottedIpAddressToInteger("10.0.0")).getMessage());
		assertFalse(IpAddress.isDottedIpAddress("::1"));
		assertFalse(IpAddress.isDottedIpAddress("10.0.0"));
		assertTrue(IpAddress.getHostIPv4Addresses().stream().allMatch(IpAddress::isDottedIpAddress));
	}

	@Test
	void macAddressesConvertBothWays() {
		byte[] mac = { 0x00, 0x1A, 0x2B, 0x3C, 0x4D, (byte) 0xEE };
		assertEquals(0x001A2B3C4DEEL, MacAddress.convertToLong(mac));
		// Only the low six bytes are kept, so the leading 0x7F is dropped and the bytes of mac
		// come back.
		assertArrayEquals(mac, MacAddress.convertToByteArray(0x7F001A2B3C4DEEL));
		// Each byte prints as two lowercase hex digits, and the bytes are joined by hyphens.
		assertEquals("00-1a-2b-3c-4d-ee", MacAddress.getAsString(0x001A2B3C4DEEL));
		// Exactly six bytes are needed; five are refused.
		assertThrows(IllegalArgumentException.class, () -> MacAddress.convertToLong(new byte[5]));
	}

	@Test
	void systemIdIsTheMacOrMinusOne() {
		Long mac = MacAddress.getAsLong();
		// The system id equals the MAC address as a long, or -1 when getAsLong finds none.
		assertEquals(mac == null ? -1L : mac.longValue(), ClientSystemId.get());
	}

	@Test
	void portsAndUrlParametersAreChecked() throws Exception {
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			assertTrue(NetUtil.isPortInUse(socket.getLocalPort()));
			// Setting the disable property, even to an empty string, makes isPortInUse report
			// false for a bound port; clearing it in finally keeps later checks unaffected.
			System.setProperty("NetUtil.isPortInUse.disable", "");
			try {
				assertFalse(NetUtil.isPortInUse(socket.getLocalPort()));
			} finally {
				System.clearProperty("NetUtil.isPortInUse.disable");
			}
		}
		// A null path is accepted, while a blank host, port 0 and a host containing a space are
		// each refused.
		NetUtil.validateUrlParameters("https", "localhost", 8443, null);
		assertEquals("empty hostname", assertThrows(IllegalArgumentException.class,
				() -> NetUtil.validateUrlParameters("https", " ", 8443, "")).getMessage());
		assertThrows(IllegalArgumentException.class, () -> NetUtil.validateUrlParameters("https", "localhost", 0, ""));
		assertThrows(RuntimeException.class, () -> NetUtil.validateUrlParameters("https", "bad host", 8443, ""));
	}
}
