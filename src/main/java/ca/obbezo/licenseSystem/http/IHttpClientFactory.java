/*
 * Creates IHttpClient instances, so callers need not know which transport is used.
 */
package ca.obbezo.licenseSystem.http;

public interface IHttpClientFactory {
   IHttpClient create();
}
