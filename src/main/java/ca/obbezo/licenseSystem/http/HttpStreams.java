/*
 * Sends a string as a POST body over an HttpConnection and reads the reply back as text, using
 * UTF-8 both ways. post must be called before readResponse on the same connection, because post
 * opens the connection and checks that the status is 200.
 */
package ca.obbezo.licenseSystem.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

import org.apache.commons.lang.StringUtils;

public abstract class HttpStreams {
   private static Charset charset = Charset.forName("UTF-8");

   public static void post(HttpConnection connection, String text) throws IOException {
      OutputStreamWriter wr = null;
      try {
         // connect must come first, because the adapter creates its underlying connection there
         // and the calls below act on it.
         connection.connect();
         connection.setRequestMethod("POST");
         connection.enableOutput();
         wr = new OutputStreamWriter(connection.getOutputStream(), charset);
         // A blank or null body is replaced by a single space, so at least one byte is always
         // written.
         if (StringUtils.isBlank(text)) {
            text = " ";
         }
         wr.write(text);
         wr.flush();
         // Reading the response code here makes any status other than 200 fail the post with an
         // IOException that names the code.
         int responseCode = connection.getResponseCode();
         if (HttpURLConnection.HTTP_OK != responseCode) {
            throw new IOException("ResponseCode=" + Integer.toString(responseCode));
         }
      } finally {
         if (wr != null) {
            wr.close();
         }
      }
   }

   public static String readResponse(HttpConnection connection) throws IOException {
      BufferedReader rd = null;
      StringBuilder sb = new StringBuilder();
      try {
         rd = new BufferedReader(new InputStreamReader(connection.getInputStream(), charset));
         String line;
         // Every line is re-terminated with "\n", so a reply without a final newline gains one and
         // "\r\n" endings become "\n".
         while ((line = rd.readLine()) != null) {
            sb.append(line);
            sb.append("\n");
         }
      } finally {
         if (rd != null) {
            rd.close();
         }
      }
      return sb.toString();
   }
}
