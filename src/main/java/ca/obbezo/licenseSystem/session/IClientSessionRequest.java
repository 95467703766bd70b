/*
 * Steps of the client handshake that sets up a session: a request and its reply, then
 * authentication over a secure or unsecure reply, after which getClientSession returns the
 * session.
 */
package ca.obbezo.licenseSystem.session;

import ca.obbezo.licenseSystem.exchange.DenialReasonCode;

public interface IClientSessionRequest {
	boolean authenicateSecureRequestReply(String encodedRequest);

	String authenicateRequest();

	/** Returns null on success, otherwise the reason code. */
	DenialReasonCode sessionRequestReply(String replyXml);

	String sessionRequest();

	IClientSession getClientSession();

	String getServerInstanceId();

	boolean authenicateUnsecureRequestReply(String reply);

	String getServerVersion();

}
