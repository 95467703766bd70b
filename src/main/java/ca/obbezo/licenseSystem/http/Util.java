/*
 * Formats log and error messages that name a host and port, given directly or taken from a
 * client's base URL.
 */
package ca.obbezo.licenseSystem.http;

public class Util {
   private Util() { }
   
   public static String createMessage(String address, int port, String message) {
      return String.format("%s:%d %s", address, port, message);
   }
   
   public static String createMessage(HttpClient2 client, String message) {
      // URL.getPort returns -1 when the URL has no explicit port, which gives text such as "h:-1
      // msg".
      return String.format("%s:%d %s", client.getUrl().getHost(), client.getUrl().getPort(), message);
   }
   
   public static String createMessage(String prefix, HttpClient2 client, String message) {
      return createMessage(prefix, client.getUrl().getHost(), client.getUrl().getPort(), message);
   }
   
   public static String createMessage(String prefix, String address, int port, String message) {
      // The prefix form ends the endpoint with a period, e.g. ("No connection", "h", 443, "x")
      // gives "No connection h:443. x".
      return String.format("%s %s:%d. %s", prefix, address, port, message);
   }
   
   public static String createMessage(String prefix, String address, int port) {
      return String.format("%s %s:%d", prefix, address, port);
   }
   
   public static String createMessage(String prefix, HttpClient2 client) {
      return String.format("%s %s:%d", prefix, client.getUrl().getHost(), client.getUrl().getPort());
   }
}
