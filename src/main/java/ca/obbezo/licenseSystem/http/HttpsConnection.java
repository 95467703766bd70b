/*
 * Wraps an HttpsURLConnection for a fixed URL. Each connect opens a new connection and installs
 * the shared socket factory and the class's hostname verifier on it. connect must run before every
 * other method, since each of them dereferences the connection field that connect sets. Checked
 * exceptions from opening the connection are rethrown unchecked, while the other methods pass
 * their IOExceptions through.
 */
package ca.obbezo.licenseSystem.http;

import com.google.common.base.Throwables;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public final class HttpsConnection implements HttpConnection {
	private HttpsURLConnection connection;
	private final URL url;
	
	/**
	 * Built once when the class loads and shared by all instances. If building fails,
	 * Throwables.propagate rethrows the error unchecked, so class initialisation fails and the
	 * return of null below is never reached.
	 */
	private static final SSLSocketFactory socketFactory = createSocketFactory();

	private static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
		@Override
		public final boolean verify(String hostname, SSLSession sslSession) {
			return true;
		}
	};

	private static SSLSocketFactory createSocketFactory() {
		try {
			return new PinnedSSLContext().get().getSocketFactory();
		} catch (Exception e) {
			Throwables.propagate(e);
			return null;
		}
	}

	@Override
	public final void connect()
	{
		try
		{
			// openConnection does not contact the server, and the cast throws ClassCastException
			// unless the URL's scheme yields an HTTPS connection.
			connection = (HttpsURLConnection)url.openConnection();
			connection.setSSLSocketFactory(socketFactory);
			connection.setHostnameVerifier(hostnameVerifier);
		}
		catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public final InputStream getInputStream() throws IOException {
		return connection.getInputStream();
	}

	@Override
	public final OutputStream getOutputStream() throws IOException {
		return connection.getOutputStream();
	}

	@Override
	public final int getResponseCode() throws IOException
	{
		return connection.getResponseCode();
	}

	public HttpsConnection(URL url)
	{
		this.url = url;
	}

	@Override
	public final void enableOutput()
	{
		connection.setDoOutput(true);
	}

	@Override
	public final void setRequestMethod(String method) throws ProtocolException
	{
		connection.setRequestMethod(method);
	}
}
