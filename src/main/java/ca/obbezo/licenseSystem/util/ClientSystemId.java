package ca.obbezo.licenseSystem.util;

import ca.obbezo.licenseSystem.net.MacAddress;

/**
 * <p>Provides an id for the client system, based on its MAC address.</p>
 * @see ca.obbezo.licenseSystem.net.MacAddress
 */
public final class ClientSystemId {
	// Cannot be instantiated.
	private ClientSystemId() {}
	
	/**
	 * Retrieves the client system id.
	 * @return The client system id, or -1 if no MAC address is available.
	 */
	public static long get() {
		Long macId = MacAddress.getAsLong();
		// A null from MacAddress means no address was found; it maps to -1 rather than being
		// unboxed.
		if (macId != null) {
			return macId;
		}
		else {
			return -1;
		}
	}
}
