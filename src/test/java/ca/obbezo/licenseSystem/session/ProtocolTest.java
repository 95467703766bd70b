/*
 * Runs the client side of the licence protocol against a StandInLicenseServer that is started once
 * for the class on a free port. Each exchange goes through send as one HTTP post of XML to a path
 * from CONSTANTS. A session is first requested and then authenticated, which yields an
 * IClientSession. Later requests are wrapped by session.createRequest, and their replies are read
 * back through the same session. The tests cover access, update, release and replication control
 * requests, and how denials, wrong pass phrases, damaged replies and unknown sessions are
 * reported.
 */
package ca.obbezo.licenseSystem.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.obbezo.licenseSystem.CONSTANTS;
import ca.obbezo.licenseSystem.Feature;
import ca.obbezo.licenseSystem.SessionCipher;
import ca.obbezo.licenseSystem.exchange.DenialReasonCode;
import ca.obbezo.licenseSystem.exchange.ExchangeFactory;
import ca.obbezo.licenseSystem.exchange.xml.AccessRequest;
import ca.obbezo.licenseSystem.exchange.xml.AccessRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.AuthorizedFeature;
import ca.obbezo.licenseSystem.exchange.xml.DeAuthorizedFeature;
import ca.obbezo.licenseSystem.exchange.xml.DeniedFeature;
import ca.obbezo.licenseSystem.exchange.xml.ReplicationControlRequest;
import ca.obbezo.licenseSystem.exchange.xml.ReplicationControlRequest.Command;
import ca.obbezo.licenseSystem.exchange.xml.ReplicationControlRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.RequestedFeature;
import ca.obbezo.licenseSystem.exchange.xml.SessionAuthRequest;
import ca.obbezo.licenseSystem.exchange.xml.SessionMessage;
import ca.obbezo.licenseSystem.exchange.xml.SessionRequest;
import ca.obbezo.licenseSystem.exchange.xml.UpdateRequest;
import ca.obbezo.licenseSystem.exchange.xml.UpdateRequestReply;
import ca.obbezo.licenseSystem.http.HttpClientFactory;
import ca.obbezo.licenseSystem.http.UrlConnectionAdapter;
import ca.obbezo.licenseSystem.standin.StandInLicenseServer;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The protocol against the stand-in licence server, over HTTP on localhost. */
class ProtocolTest {

	/**
	 * Shared by every test; created before the first and stopped after the last.
	 */
	private static StandInLicenseServer standIn;
	private final ExchangeFactory factory = new ExchangeFactory();

	/** Sends a pass phrase other than the session id. */
	static class WrongPassPhrase extends SessionAuthRequest {
		@Override
		public void setPassPhrase(String passPhrase) {
			// Prefixing "not " makes the phrase differ from the one the session expects, so
			// authentication is refused.
			super.setPassPhrase("not " + passPhrase);
		}
	}

	@BeforeAll
	static void start() throws IOException {
		standIn = StandInLicenseServer.create(0, new File("stubs/mastercontrolproperties.xml"));
	}

	@AfterAll
	static void stop() {
		standIn.stop();
	}

	/**
	 * Each call creates a new client for one post and returns the raw reply text.
	 */
	private static String send(String pathSpec, String xml) throws IOException {
		return new HttpClientFactory("localhost", standIn.getPort(), pathSpec).create().send(xml);
	}

	private static IClientSessionRequest open() throws IOException {
		IClientSessionRequest request = ClientSessionRequest2.create("test");
		// A null reply means the session request was not denied; the request object then carries
		// on to authentication.
		assertNull(request.sessionRequestReply(send(CONSTANTS.sessionRequestPathSpec, request.sessionRequest())));
		return request;
	}

	private static IClientSession authenticated() throws IOException {
		IClientSessionRequest request = open();
		// getClientSession is called only after the authentication reply was accepted; the refusal
		// cases below show it throws otherwise.
		assertTrue(request.authenicateSecureRequestReply(send(CONSTANTS.sessionAuthRequestPathSpec, request.authenicateRequest())));
		return request.getClientSession();
	}

	/**
	 * Builds one replication control request with the given command and time, sends it through the
	 * session and decodes the reply.
	 */
	private ReplicationControlRequestReply control(IClientSession session, Command command, long time) throws Exception {
		ReplicationControlRequest request = factory.createReplicationControlRequest();
		request.setCommand(command);
		request.setLastAccessGrantOrReleaseTime(time);
		return session.getReplicateControlReply(send(CONSTANTS.replicationControlPathSpec, session.createRequest(request)));
	}

	@Test
	void sessionOpensOrIsDeniedWithItsReason() throws IOException {
		IClientSessionRequest request = open();
		assertEquals("stand-in", request.getServerVersion());

		// An empty SessionRequest, marshalled directly rather than built by ClientSessionRequest2,
		// is denied, and the denial is read as DenialReasonCode.ERROR.
		String denial = send(CONSTANTS.sessionRequestPathSpec, UrlConnectionAdapter.marshalRequest(new SessionRequest()));
		assertEquals(DenialReasonCode.ERROR, ClientSessionRequest2.create("test").sessionRequestReply(denial));
	}

	@Test
	void sessionIsAuthenticatedOrCleared() throws IOException {
		assertTrue(authenticated().getSessionId().length() > 0);

		// The factory setting is static, so it is reset in finally; otherwise later sessions in
		// the same JVM would send the wrong phrase.
		ClientSessionRequest2.setSessionAuthRequestFactory(WrongPassPhrase::new);
		try {
			IClientSessionRequest refused = open();
			assertFalse(refused.authenicateSecureRequestReply(send(CONSTANTS.sessionAuthRequestPathSpec, refused.authenicateRequest())));
			// After a refused authentication there is no client session to hand out.
			assertThrows(IllegalArgumentException.class, refused::getClientSession);
		} finally {
			ClientSessionRequest2.setSessionAuthRequestFactory(SessionAuthRequest::new);
		}

		IClientSessionRequest garbled = open();
		String reply = send(CONSTANTS.sessionAuthRequestPathSpec, garbled.authenicateRequest());
		SessionMessage message = UrlConnectionAdapter.unmarshalMessage(reply);
		// Dropping the first eight characters of the encrypted content keeps the message well
		// formed but unreadable, which counts as a failed authentication.
		message.setContent(message.getContent().substring(8));
		assertFalse(garbled.authenicateSecureRequestReply(UrlConnectionAdapter.marshalMessage(message)));
		assertThrows(IllegalArgumentException.class, garbled::getClientSession);
	}

	@Test
	void everyRequestedFeatureIsDenied() throws Exception {
		IClientSession session = authenticated();
		AccessRequest request = factory.createAccessRequest();
		request.setSystemAttributes();
		request.setSessionId(session.getSessionId());
		RequestedFeature first = factory.createRequestedFeature("FEATURE-A");
		request.addRequestedFeature(first);
		request.addRequestedFeature(factory.createRequestedFeature("FEATURE-B"));
		AccessRequestReply reply = session.getAccessRequestReply(send(CONSTANTS.accessRequestPathSpec, session.createRequest(request)));
		assertEquals(session.getSessionId(), reply.getSessionId());
		assertTrue(reply.getAuthorizedFeatures().isEmpty());
		// Denials are keyed by feature id; each keeps the request id of the feature it answers.
		Map<String, DeniedFeature> denied = reply.getDeniedFeatures().stream()
				.collect(Collectors.toMap(DeniedFeature::getFeatureId, Function.identity()));
		// Both requested features are denied and none is authorized.
		assertEquals(2, denied.size());
		assertEquals(first.getRequestId(), denied.get("FEATURE-A").getRequestId());
		assertEquals(DenialReasonCode.FEATURE_NOT_AVAILABLE, denied.get("FEATURE-B").getDenialReasonCode());
	}

	@Test
	void updateDeAuthorizesEveryFeature() throws Exception {
		IClientSession session = authenticated();
		UpdateRequest request = factory.createUpdateRequest();
		request.setSessionId(session.getSessionId());
		request.addFeature(factory.createAuthorizedFeature(Feature.create("FEATURE-A"), "r1"));
		UpdateRequestReply reply = session.getUpdateRequestReply(send(CONSTANTS.updateRequestPathSpec, session.createRequest(request)));
		// The reply names the feature sent with request id r1 as de-authorized.
		DeAuthorizedFeature deAuthorized = reply.getDeAuthorizedFeatures().iterator().next();
		assertEquals("FEATURE-A", deAuthorized.getFeatureId());
		assertEquals("r1", deAuthorized.getRequestId());
	}

	@Test
	void releaseIsAcknowledgedAndTimed() throws Exception {
		IClientSession session = authenticated();
		// Taken before the release so that the recorded release time can be checked to fall
		// between this moment and the time after the reply.
		long before = System.currentTimeMillis();
		AuthorizedFeature held = factory.createAuthorizedFeature(Feature.create("FEATURE-A"), "r1");
		String reply = send(CONSTANTS.releaseRequestPathSpec, session.createRequest(factory.createReleaseRequest(held, session.getSessionId())));
		assertEquals(session.getSessionId(), session.getReleaseRequestReply(reply).getSessionId());
		long released = control(session, Command.GET_LAST_GRANT_OR_RELEASE_TIME, 0).getLastAccessGrantOrReleaseTime();
		assertTrue(released >= before && released <= System.currentTimeMillis());
	}

	@Test
	void replicationControlKeepsTheLastTime() throws Exception {
		IClientSession session = authenticated();
		// A time stored by SET is returned by the following GET; NOT_SET is the command here that
		// the server answers as unsuccessful.
		assertTrue(control(session, Command.SET_LAST_GRANT_OR_RELEASE_TIME, 42L).isSuccess());
		assertEquals(42L, control(session, Command.GET_LAST_GRANT_OR_RELEASE_TIME, 0).getLastAccessGrantOrReleaseTime());
		assertTrue(control(session, Command.DELETE_ALL_ACCESS_GRANTS, 0).isSuccess());
		assertFalse(control(session, Command.NOT_SET, 0).isSuccess());
	}

	@Test
	void unknownSessionGetsAnHttpError() {
		// The server never issued this session id, so it answers the access request with an HTTP
		// error, which send raises as IOException.
		IClientSession stranger = EncryptedClientSession.create("unknown", new SessionCipher(new SecretKeySpec(new byte[24], "DESede")));
		String request = stranger.createRequest(factory.createAccessRequest());
		assertThrows(IOException.class, () -> send(CONSTANTS.accessRequestPathSpec, request));
	}
}
