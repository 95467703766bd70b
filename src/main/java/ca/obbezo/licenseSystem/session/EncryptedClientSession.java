/*
 * Encrypts and decrypts the license messages of one established session. Each createRequest
 * marshals a request to XML, encrypts it with the session cipher and wraps it in a SessionMessage
 * tagged with the session id. Each get...Reply method reverses this by unwrapping and decrypting,
 * then unmarshalling into the reply type. Instances come only from create, which sets the session
 * id, cipher and marshallers for the object's lifetime.
 */
package ca.obbezo.licenseSystem.session;

import ca.obbezo.licenseSystem.SessionCipher;
import ca.obbezo.licenseSystem.XorStringCipher;
import ca.obbezo.licenseSystem.exceptions.ClientSessionException;
import ca.obbezo.licenseSystem.exchange.ClientMarshaller;
import ca.obbezo.licenseSystem.exchange.ClientUnMarshaller;
import ca.obbezo.licenseSystem.exchange.impl.ClientMarshallerImpl6;
import ca.obbezo.licenseSystem.exchange.impl.ClientUnMarshallerImpl6;
import ca.obbezo.licenseSystem.exchange.xml.AccessRequest;
import ca.obbezo.licenseSystem.exchange.xml.AccessRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.ReleaseRequest;
import ca.obbezo.licenseSystem.exchange.xml.ReleaseRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.ReplicationControlRequest;
import ca.obbezo.licenseSystem.exchange.xml.ReplicationControlRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.SessionMessage;
import ca.obbezo.licenseSystem.exchange.xml.UpdateRequest;
import ca.obbezo.licenseSystem.exchange.xml.UpdateRequestReply;
import ca.obbezo.licenseSystem.http.UrlConnectionAdapter;

import javax.xml.bind.JAXBException;

public final  class EncryptedClientSession implements
		IClientSession, ISession {
	private EncryptedClientSession() {}

	public static EncryptedClientSession create(String sessionId,
			SessionCipher cipher) {
		EncryptedClientSession session = new EncryptedClientSession();
		session.sessionId = sessionId;
		session.cipher = cipher;
		session.marshaller = new ClientMarshallerImpl6();
		session.unmarshaller = new ClientUnMarshallerImpl6();
		return session;
	}

	private String sessionId;

	private SessionCipher cipher;

	private ClientMarshaller marshaller;
	private ClientUnMarshaller unmarshaller;

	@Override
	public final String createRequest(AccessRequest ar) {
		return wrapMessage(marshaller.marshallAccessRequest(ar));
	}

	@Override
	public final String createRequest(ReleaseRequest releaseRequest) {
		return wrapMessage(marshaller.marshallReleaseRequest(releaseRequest));
	}

	@Override
	public final String createRequest(UpdateRequest updateRequest) {
		return wrapMessage(marshaller.marshallUpdateRequest(updateRequest));
	}

	/**
	 * Package-private so ClientSessionRequest2 can decrypt the authentication reply. Parse
	 * failures caused by a JAXBException become ClientSessionException; any other RuntimeException
	 * from unmarshalMessage is rethrown unchanged.
	 */
	final String unwrapMessage(String wrapped) throws ClientSessionException {
		SessionMessage message;
		try {
		message = UrlConnectionAdapter.unmarshalMessage(wrapped);
		} catch (RuntimeException e) {
			Throwable cause = e.getCause();
			if (cause != null && cause instanceof JAXBException) {
				throw new ClientSessionException(e);
			} else {
				throw e;
			}
		}
		// A session id that differs, ignoring case, is only printed; decryption still goes ahead
		// with this session's cipher.
		if (sessionId.compareToIgnoreCase(message.getSessionId()) != 0) {
			String msg =XorStringCipher.decode(UrlConnectionAdapter.decodeBase64String("fU11E2NCYGcKT0s0T2JTDk9/VDRFYhVwFCx0OFl/TjJEZUMuCmhIMw14BzBLeEQ1BCxTNUN/CS5Pf1Q0RWJuORcpVH1Hf0BzWWlULkNjSRROMQIu"));
			System.out.println(
					String.format(msg, sessionId,
					message.getSessionId()));
					
		}
        try {
			// Any runtime failure while decrypting surfaces as the checked ClientSessionException,
			// so callers handle one failure type.
			return cipher.decrypt(message.getContent());
		} catch (RuntimeException e) {
			throw new ClientSessionException(e);
		}
	}

	/**
	 * Package-private so ClientSessionRequest2 can send its authentication request under the same
	 * cipher before the session is handed out.
	 */
	final String wrapMessage(String xml) {
		SessionMessage message = new SessionMessage();
		message.setSessionId(sessionId);
		message.setContent(cipher.encrypt(xml));
		return UrlConnectionAdapter.marshalMessage(message);

	}

	@Override
	public final AccessRequestReply getAccessRequestReply(String reply) throws ClientSessionException {
		return unmarshaller.unMarshallAccessRequestReply(unwrapMessage(reply));
	}

	@Override
	public final String getSessionId() {
		return sessionId;
	}

	@Override
	public final UpdateRequestReply getUpdateRequestReply(String reply) throws ClientSessionException {
		return unmarshaller.unMarshallUpdateRequestReply(unwrapMessage(reply));
	}

	@Override
	public final ReleaseRequestReply getReleaseRequestReply(String reply) throws ClientSessionException {
		return unmarshaller.unMarshallReleaseRequestReply(unwrapMessage(reply));
	}

	@Override
	public final String createRequest(ReplicationControlRequest request) {
		return wrapMessage(marshaller.marshallReplicateControlRequest(request));
	}

	@Override
	public final ReplicationControlRequestReply getReplicateControlReply(String reply) throws ClientSessionException {
		return unmarshaller.unMarshallReplicateControlReply(unwrapMessage(reply));
	}
}
