/*
 * Adapts an HttpURLConnection, opened lazily, to the HttpConnection interface that HttpStreams
 * uses. The class also holds static helpers that turn session messages into XML and back through
 * JAXB, and that decode Base64 text. connect must run before any other instance method, because it
 * creates the underlying connection; each connect opens a fresh connection from the same URL.
 */
package ca.obbezo.licenseSystem.http;

import ca.obbezo.licenseSystem.exchange.xml.SessionAuthRequest;
import ca.obbezo.licenseSystem.exchange.xml.SessionAuthRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.SessionMessage;
import ca.obbezo.licenseSystem.exchange.xml.SessionRequest;
import ca.obbezo.licenseSystem.exchange.xml.SessionRequestReply;
import ca.obbezo.licenseSystem.xml.LSDRJAXBUtils;

import com.google.common.base.Throwables;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import javax.xml.bind.JAXBException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.Validate;

public final class UrlConnectionAdapter implements HttpConnection {
   /**
    * Null until connect runs, and replaced on every connect.
    */
   private HttpURLConnection connection;
   private final URL url;

   public UrlConnectionAdapter(URL url) {
      this.url = url;
   }

   @Override
   public final void setRequestMethod(String method) throws ProtocolException {
      connection.setRequestMethod(method);
   }

   @Override
   public final void enableOutput() {
      connection.setDoOutput(true);
   }

   @Override
   public final OutputStream getOutputStream() throws IOException {
      return connection.getOutputStream();
   }

   @Override
   public final int getResponseCode() throws IOException {
      return connection.getResponseCode();
   }

   @Override
   public final InputStream getInputStream() throws IOException {
      return connection.getInputStream();
   }

   @Override
   public final void connect() {
      try {
         // openConnection does not contact the server yet; the cast requires an http or https URL.
         // Every IOException is rethrown unchecked, so callers of connect handle no checked
         // exception.
         connection = (HttpURLConnection)url.openConnection();
      } catch (UnsupportedEncodingException e) {
         throw new RuntimeException(e);
      } catch (MalformedURLException e) {
         throw new RuntimeException(e);
      } catch (IOException e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Throwables.propagate always throws, so each marshal helper either returns the XML string or
    * throws unchecked; the final return null is never executed.
    */
   public static String marshalMessage(SessionMessage msg) {
      try {
         return LSDRJAXBUtils.marshalToXmlString(msg);
      } catch (JAXBException e) {
         Throwables.propagate(e);
      }
      return null;
   }

   public static String marshalAuthRequest(SessionAuthRequest sar) {
      try {
         return LSDRJAXBUtils.marshalToXmlString(sar);
      } catch (JAXBException e) {
         Throwables.propagate(e);
      }
      return null;
   }

   public static String marshalRequest(SessionRequest sr) {
      try {
         return LSDRJAXBUtils.marshalToXmlString(sr);
      } catch (JAXBException e) {
         Throwables.propagate(e);
      }
      return null;
   }

   /**
    * Each unmarshal helper parses the XML into the named type; a JAXBException surfaces as a
    * RuntimeException rather than a null result.
    */
   public static SessionMessage unmarshalMessage(String xml) {
      try {
         return LSDRJAXBUtils.unmarshalFromXmlString(xml, SessionMessage.class);
      } catch (JAXBException e) {
         Throwables.propagate(e);
      }
      return null;
   }

   public static SessionAuthRequestReply unmarshalAuthRequestReply(String xml) {
      try {
         return LSDRJAXBUtils.unmarshalFromXmlString(xml, SessionAuthRequestReply.class);
      } catch (JAXBException e) {
         Throwables.propagate(e);
      }
      return null;
   }

   public static SessionRequestReply unmarshalRequestReply(String xml) {
      try {
         return LSDRJAXBUtils.unmarshalFromXmlString(xml, SessionRequestReply.class);
      } catch (JAXBException e) {
         Throwables.propagate(e);
      }
      return null;
   }

   public static String decodeBase64String(String encodedString) {
      // Text outside the Base64 alphabet fails with IllegalArgumentException from Validate; the
      // decoded bytes become a String in the platform default charset.
      Validate.isTrue(Base64.isBase64(encodedString));
      byte[] decodedBytes = Base64.decodeBase64(encodedString);
      return new String(decodedBytes);
   }
}
