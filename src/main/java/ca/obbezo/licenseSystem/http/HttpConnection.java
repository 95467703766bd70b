/*
 * Abstracts the connection steps a request needs: open the connection, set the method, enable and
 * write output, then read the response code and body.
 */
package ca.obbezo.licenseSystem.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;

interface HttpConnection {
	void connect();
	int getResponseCode() throws IOException;
	InputStream getInputStream() throws IOException;
	void enableOutput();
	void setRequestMethod(String method) throws ProtocolException;
	OutputStream getOutputStream() throws IOException;
}
