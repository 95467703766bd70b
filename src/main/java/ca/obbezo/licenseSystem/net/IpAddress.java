package ca.obbezo.licenseSystem.net;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * Convert IP-address to and from other formats.
 *
 */
public class IpAddress {

	private static final Logger logger = Logger.getLogger(IpAddress.class.getName());

	/**
	 * Packs the first four dotted parts into a number; 0 means there are fewer
	 * than four or one of them is not a number.
	 */
	private static long parseDottedIpAddress(String dotIp) {
		long ip = 0L;
		try {
			StringTokenizer st = new StringTokenizer(dotIp, ".");

			int pos = 3;
			while(pos >= 0) {
				long part_ip_bit = Long.parseLong( st.nextToken()) << (pos * 8);
				ip |= part_ip_bit;

				pos--;
			}
		} catch (NumberFormatException | NoSuchElementException e) {
			return 0L;
		}
		return ip;
	}

    /**
     * Converts a de-facto Internet IP address of the form "192.168.0.35",
     * etc. to a number between 0 and 2^32-1. The whole range of possible IP
     * addresses can therefore be treated as numbers.
     * Throws a RuntimeException if the value is not a dotted IP address.
     */
	public static long convertDottedIpAddressToInteger(String dotIp) {
		long ip = parseDottedIpAddress(dotIp);
		if (ip == 0) {
			throw new RuntimeException("not a dotted ip address");
		}
		return ip;
	}

	/**
     * Converts a number representing an IP address (e.g. 3232235555) to a dotted IP address
     * ("192.168.0.35"), etc.
     *
     * @param address The IP address (32 bits) packed into a number. Sign
     * bit is not used.
     */
	public static String convertToDottedIpAddress(long address) {
		StringBuilder b = new StringBuilder();

		long ip = address;

		// The mask starts at bit 24 and drops a byte per step. The trailing & 0xff keeps one byte,
		// so bits above 31 never reach the output. For example, 3232235555 gives 192.168.0.35.
		long bytemask = ((1L<<32)-1)<<24;

		long b0 = ((ip & bytemask)>>24)&0xff;
		bytemask >>= 8;
		long b1 = ((ip & bytemask)>>16)&0xff;
		bytemask >>= 8;
		long b2 = ((ip & bytemask)>>8)&0xff;
		bytemask >>= 8;
		long b3 = ((ip & bytemask)>>0)&0xff;

		b.append(b0).append('.').append(b1).append('.').append(b2).append('.').append(b3);

		return b.toString();
	}

	/**
	 * Returns all IPv4 addresses as a set, like:
	 *
	 *   [192.168.0.35, 192.168.0.38]
	 */
	public static Set<String> getHostIPv4Addresses() throws SocketException {
		// Because this is a set, an address found on several interfaces appears once, and the
		// order is not defined.
		Set<String> ips = new HashSet<String>();
		for (NetworkInterface netint : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress inetAddress : Collections.list(netint.getInetAddresses())) {
				String ip = inetAddress.getHostAddress().trim();
				if (StringUtils.isNotBlank(ip)) {
					// Only this exact loopback address is skipped; other 127.x addresses are kept.
					if (ip.equals("127.0.0.1")) continue;
					// IPv6 forms do not parse as dotted parts, so this check leaves them out.
					if (isDottedIpAddress(ip)) {
						ips.add(ip);
					}
				}
			}
		}
		return ips;
	}

	public static long getHostNameAddress(String hostName) {
		try {
			// The name is resolved first and its textual address is packed. A name that cannot be
			// resolved becomes a RuntimeException.
			return IpAddress.convertDottedIpAddressToInteger(InetAddress.getByName(hostName).getHostAddress());
		} catch (UnknownHostException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Gets the InetAddress from the local machine.
	 * Ex:
	 *  inetAddress.getHostAddress();
     *  inetAddress.getHostname();
	 */
	public static InetAddress getInetAddress() {
		try {
			return InetAddress.getByName(getLocalHostName());
		} catch (UnknownHostException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the dotted IP address of the local machine. An Internet IP address
	 * of the form 203.0.113.15.
	 */
	public static String getLocalAsDottedIpAddress() {
		try {
			byte[] bytes = InetAddress.getByName(getLocalHostName()).getAddress();
			StringBuffer sbIp = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				if (i > 0) {
					sbIp.append(".");
				}
				// & 0xff turns the signed byte into 0-255, so byte -64 prints as 192.
				sbIp.append(bytes[i]&0xff);
			}

			return sbIp.toString();
		} catch (UnknownHostException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Returns the IP address of the local machine expressed as a single value
	 * between 0 and 2^32-1. This is the IP address packed into a number.
	 */
	public static long getLocalHostAddress() {
		return convertDottedIpAddressToInteger(getLocalAsDottedIpAddress());
	}

	/**
	 * Returns the host name from the local machine.
	 */
	public static String getLocalHostName() {
		try {
			return InetAddress.getLocalHost().getHostName().trim();
		} catch (UnknownHostException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The same as getLocalhostName, with the difference that the exception is not thrown, but logged
	 * and null returned.
	 */
	public static String getLocalHostName_noex() {
		try {
			return getLocalHostName();
		} catch (Throwable t) {
			// Throwable is caught, so the RuntimeException from getLocalHostName is logged rather
			// than thrown.
			logger.log(Level.SEVERE, null, t);
			return null;
		}
	}

	public static boolean isDottedIpAddress(String ip) {
		if (parseDottedIpAddress(ip) != 0) {
			return true;
		}
		return false;
	}

	public static void main(String[] args) throws SocketException{
		Set<String> ips = getHostIPv4Addresses();
		System.out.println(ips);
	}

	public static void showAllInterfaces() throws SocketException {
		for (NetworkInterface netint : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			StringBuffer sb = new StringBuffer();
			sb.append(String.format("Display name: %s\n", netint.getDisplayName()));
			sb.append(String.format("Name: %s\n", netint.getName()));
			for (InetAddress inetAddress : Collections.list(netint.getInetAddresses())) {
				sb.append(String.format("InetAddress: %s\n", inetAddress));
			}
			sb.append(String.format("\n"));
			System.out.println(sb.toString());
		}
	}

	/**
	 * Only static helpers; no instances.
	 */
	private IpAddress() {
	}

}
