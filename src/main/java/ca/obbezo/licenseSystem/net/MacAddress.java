/*
 * Finds this machine's 48-bit MAC address and converts it between a six-byte array, a long and a
 * hyphenated hex string. get() first asks the interface holding the local host name's address,
 * then falls back to the first interface of any kind reporting six bytes. getAsLong() and
 * getAsString() wrap get() and return null when both lookups fail.
 */
package ca.obbezo.licenseSystem.net;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public abstract class MacAddress {

	private MacAddress() {
	}

	public static final byte[] convertToByteArray(long lmac) {
		byte[] amac = new byte[6];

		amac[0] = (byte) ((lmac & 0xff0000000000L) >>> 40);
		amac[1] = (byte) ((lmac & 0xff00000000L) >>> 32);
		amac[2] = (byte) ((lmac & 0xff000000L) >>> 24);
		amac[3] = (byte) ((lmac & 0xff0000L) >>> 16);
		amac[4] = (byte) ((lmac & 0xff00L) >>> 8);
		amac[5] = (byte) (lmac & 0xffL);

		return amac;
	}

	/**
	 * Byte 0 lands in bits 47-40 and byte 5 in bits 7-0, so 00-1A-2B-3C-4D-5E gives
	 * 0x001A2B3C4D5E; convertToByteArray reverses this and ignores bits above 47.
	 */
	public static final long convertToLong(byte[] amac) {
		if (amac.length != 6) throw new IllegalArgumentException("invalid length for MAC address.");
		long lmac = 0;
		int shift = 40;
		for (int i = 0; i < amac.length; i++) {
			lmac += (amac[i]&0xFFL)<<shift;
			shift -= 8;
		}
		return lmac;
	}

	public static Long getAsLong() {
		byte[] amac;
		if ((amac = get()) != null) {
			return convertToLong(amac);
		}
		return null;
	}

	public static String getAsString(long l) {
		byte[] addr = convertToByteArray(l);
		return getAsString(addr);
	}

	public static String getAsString() {
		byte[] addr = get();
		return getAsString(addr);
	}

	public static String getAsString(byte[] addr) {
		if (addr != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < addr.length; i++) {
				int b = addr[i] & 0xff;
				// Adding 0x100 forces three hex digits and substring(1) keeps the last two, so 10
				// becomes "10a" and then "0a".
				sb.append(Integer.toString(b+0x100, 0x10).substring(1));
				if (i != addr.length-1) sb.append("-");
			}
			return sb.toString();
		} else {
			return null;
		}
	}

	/**
	 * Gets the MAC address of this PC.
	 *
	 * Gets the first valid MAC address of the first localhost IP found.
	 * Returns null if no suitable MAC address is found and/or can not be found.
	 */
	public static byte[] getMacOfLocalhost() {
		InetAddress address = IpAddress.getInetAddress();
		try {
			NetworkInterface ni = NetworkInterface.getByInetAddress(address);
			byte[] mac;
			if(
					ni == null
					||
					(mac = ni.getHardwareAddress()) == null
			) return null;
			// Hardware addresses of any other length are rejected here, so get() then falls back
			// to the interface scan.
			if(
					mac.length != 6 //MAC-48
			) return null;

			return mac;
		} catch (SocketException se) {
			throw new RuntimeException(se);
		}
	}

        /**
	 * Gets the first valid MAC address.
	 * Null is returned if no suitable MAC could be found.
	 */
	public static byte[] getFirstValidMac() {

		NetworkInterface ni;
		try {

			for(Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {

				ni = en.nextElement();

				byte[] mac;
				// Interfaces without a hardware address are skipped; the first six-byte one in
				// enumeration order wins, whether it is up or not.
				if (
						(mac = ni.getHardwareAddress()) == null
				) continue;
				if(
						mac.length == 6//MAC-48
				) return mac;
			}
		} catch(SocketException e) {
			throw new RuntimeException(e);
		}

		return null;
	}

	public static byte[] get() {
		byte[] mac;
		if ((mac = getMacOfLocalhost()) == null) {
			mac = getFirstValidMac();
		}
		return mac;
	}
}
