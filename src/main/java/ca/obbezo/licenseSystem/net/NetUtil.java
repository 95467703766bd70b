/*
 * Checks whether a local TCP port accepts connections, and whether URL parts form a valid URL.
 */
package ca.obbezo.licenseSystem.net;

import com.google.common.base.Throwables;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

public abstract class NetUtil {

	public static boolean isPortInUse(int port) {
		// Any value for this system property turns the probe off, so every port is reported as
		// free.
		if (System.getProperty("NetUtil.isPortInUse.disable") != null) {
			return false;
		}

		Socket socket = null;

		try {

			InetSocketAddress sockaddr = new InetSocketAddress("localhost", port);
			socket = new Socket();

			// Connect with 2000 ms timeout
			socket.connect(sockaddr, 2000);
		} catch (Exception e) {
			// A refused connection, the 2000 ms timeout or any other failure all count as the port
			// not being in use.
			return false;
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}

		return true;
	}

	public static void validateUrlParameters(String protocol, String hostname, int port, String path) {

		Validate.isTrue(StringUtils.isNotBlank(protocol), "empty protocol");

		Validate.isTrue(StringUtils.isNotBlank(hostname), "empty hostname");

		Validate.isTrue(port>0, "invalid port");

		try {
			new URL(protocol, hostname, port, StringUtils.isBlank(path) ? "" : path);
		} catch (MalformedURLException e) {
			throw Throwables.propagate(e);
		}
		try {
			// The URL is rebuilt and turned into a URI, so characters that a URL accepts but URI
			// syntax rejects also fail; checked errors are rethrown unchecked.
			new URI(new URL(protocol, hostname, port, StringUtils.isBlank(path) ? "" : path).toString());
		} catch (MalformedURLException e) {
			throw Throwables.propagate(e);
		} catch (URISyntaxException e) {
			throw Throwables.propagate(e);
		}
	}

}
