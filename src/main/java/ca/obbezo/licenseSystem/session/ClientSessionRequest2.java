/*
 * Drives the client side of a session handshake with a license server, in this order:
 * sessionRequest gives XML carrying a Diffie-Hellman public key, and sessionRequestReply takes the
 * server's key and builds an EncryptedClientSession from the shared secret. authenicateRequest
 * then sends the session id through that encrypted session, and an authenicate...RequestReply
 * method reads the server's verdict. getClientSession works only once authenticated is true. A
 * failed authentication reply nulls the key pair, session id and encrypted session, so later calls
 * on the same object fail validation or hit null fields.
 */
package ca.obbezo.licenseSystem.session;

import ca.obbezo.licenseSystem.ClientVersion;
import ca.obbezo.licenseSystem.DiffieHellmanExchange;
import ca.obbezo.licenseSystem.SessionCipher;
import ca.obbezo.licenseSystem.exceptions.ClientSessionException;
import ca.obbezo.licenseSystem.exchange.DenialReasonCode;
import ca.obbezo.licenseSystem.exchange.xml.SessionAuthRequest;
import ca.obbezo.licenseSystem.exchange.xml.SessionAuthRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.SessionRequest;
import ca.obbezo.licenseSystem.exchange.xml.SessionRequestReply;
import ca.obbezo.licenseSystem.http.UrlConnectionAdapter;
import ca.obbezo.licenseSystem.lang.Factory;
import ca.obbezo.licenseSystem.net.IpAddress;

import com.google.common.base.Throwables;

import org.apache.commons.lang.Validate;

public class ClientSessionRequest2 implements IClientSessionRequest {
	/** Factory method; instances are created through {@link #create(String, String)}. */
	public static IClientSessionRequest create(String clientBuildVersion) {
		// Leaves the session id in the outgoing request null.
		return create(clientBuildVersion, null);
	}
	public static IClientSessionRequest create(String clientBuildVersion, String sessionId) {
		// Each request gets its own DiffieHellmanExchange, whose encoded public key goes into the
		// request; the client type is always win_java.
		ClientSessionRequest2 csr = new ClientSessionRequest2();
		csr.keyPair = new DiffieHellmanExchange();
		csr.sessionRequestData = new SessionRequest();
		csr.sessionRequestData.setClientBuildVersion(clientBuildVersion);
		csr.sessionRequestData.setClientIpAddress(IpAddress.getLocalHostName());
		csr.sessionRequestData.setClientPublicKey(csr.keyPair.getEncodedPublicKey());
		csr.sessionRequestData.setClientType(ClientType.win_java);
		csr.sessionRequestData.setClientVersion(ClientVersion.get());
		csr.sessionRequestData.setSessionId(sessionId);
		return csr;
	}
	/**
	 * Set only from a reply (true or false) and cleared on an unwrap failure; it blocks a second
	 * authenicateRequest and any early getClientSession.
	 */
	private boolean authenticated = false;
	private DiffieHellmanExchange keyPair;
	private EncryptedClientSession clientSession;
	private SessionRequest sessionRequestData;
	private String serverInstanceId, serverVersion;

	/**
	 * Null until a successful sessionRequestReply; authenicateRequest and both reply methods
	 * reject it while it is empty.
	 */
	private String sessionId;
	/**
	 * Static and shared by all instances, so setSessionAuthRequestFactory changes it for every
	 * later authenicateRequest in the process.
	 */
	private static Factory<SessionAuthRequest> sessionAuthRequestFactory = new Factory<SessionAuthRequest>() {
		@Override
		public SessionAuthRequest create() {
			return new SessionAuthRequest();
		}
	};
	
	public static void setSessionAuthRequestFactory(Factory<SessionAuthRequest> factory) {
		sessionAuthRequestFactory = factory;
	}

	ClientSessionRequest2() {
	}

	@Override
	public String authenicateRequest() {
		// Needs a prior successful sessionRequestReply, since clientSession is null until then;
		// the session id is used as both pass phrase and id, and the XML is encrypted by that
		// session.
		Validate.isTrue(! authenticated);
		Validate.notEmpty(sessionId);
		SessionAuthRequest authRequest = sessionAuthRequestFactory.create();
		authRequest.setPassPhrase(sessionId);
		authRequest.setSessionId(sessionId);
		String xml = UrlConnectionAdapter.marshalAuthRequest(authRequest);
		return clientSession.wrapMessage(xml);
	}

	@Override
	public boolean authenicateSecureRequestReply(String xml) {
		Validate.notEmpty(sessionId);
		String unWrapped;
		try {
			// Unwrapping fails when the text is not a parsable session message or cannot be
			// decrypted; the handshake is then dropped and false is returned instead of throwing.
			unWrapped = clientSession.unwrapMessage(xml);
		} catch (ClientSessionException e) {
			// cipher failure: drop the session state
			System.out.println(Throwables.getStackTraceAsString(e));
			clearSession();
			authenticated = false;
			return authenticated;
		}
		return authenicateUnsecureRequestReply(unWrapped);
	}

	@Override
	public boolean authenicateUnsecureRequestReply(String xml) {
		Validate.notEmpty(sessionId);
		SessionAuthRequestReply reply = UrlConnectionAdapter.unmarshalAuthRequestReply(xml);
		// A reply with no authenticated value counts as false.
		authenticated = reply.getAuthenicated() == null ? false : reply.getAuthenicated().booleanValue();
		if (! authenticated) {
			// drop the session state
			clearSession();
		}
		return authenticated;
	}

	private void clearSession() {
		keyPair = null;
		sessionId = null;
		clientSession = null;
	}

	@Override
	public IClientSession getClientSession() {
		Validate.isTrue(authenticated );
		Validate.notNull(clientSession);
		return clientSession;
	}

	@Override
	public String sessionRequest() {
		return UrlConnectionAdapter.marshalRequest(sessionRequestData);
	}
	
	/** Returns null on success, otherwise the reason code. */
	@Override
	public DenialReasonCode sessionRequestReply(String replyXml) {
		// On success, computeSharedSecret must follow setPeerPublicKey, and the resulting secret
		// keys the SessionCipher for every later message. On failure no field changes and the
		// server's reason code is returned.
		SessionRequestReply reply = UrlConnectionAdapter.unmarshalRequestReply(replyXml);
		if (reply.isSuccessful()) {
			serverInstanceId = reply.getServerInstanceId();
			serverVersion = reply.getServerVersion();
			sessionId = reply.getSessionId();
			keyPair.setPeerPublicKey(reply.getServerPublicKey());
			keyPair.computeSharedSecret();
			clientSession = EncryptedClientSession.create(sessionId, new SessionCipher(keyPair.getSharedSecret()));
			return null;
		}
		return reply.getErrorReasonCode();
	}
	@Override
	public String getServerInstanceId() {
		return serverInstanceId;
	}

	@Override
	public String getServerVersion() {
		return serverVersion;
	}
}
