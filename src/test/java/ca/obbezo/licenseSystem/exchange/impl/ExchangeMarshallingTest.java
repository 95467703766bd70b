/*
 * Sends every exchange message from one side and reads it back on the other, using the marshallers
 * of one ClientMarshallFactory: the client marshaller pairs with the server unmarshaller, and the
 * server marshaller with the client unmarshaller. Some checks compare the whole object for
 * equality, and others compare only the fields that matter. Session messages go through
 * UrlConnectionAdapter, with LSDRJAXBUtils on the opposite side. The last test fixes the failure
 * mode: unreadable input becomes a RuntimeException whose cause is the JAXBException.
 */
package ca.obbezo.licenseSystem.exchange.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.obbezo.licenseSystem.ClientVersion;
import ca.obbezo.licenseSystem.Feature;
import ca.obbezo.licenseSystem.exchange.ClientMarshallFactory;
import ca.obbezo.licenseSystem.exchange.ClientMarshaller;
import ca.obbezo.licenseSystem.exchange.ClientUnMarshaller;
import ca.obbezo.licenseSystem.exchange.DenialReasonCode;
import ca.obbezo.licenseSystem.exchange.ExchangeFactory;
import ca.obbezo.licenseSystem.exchange.ServerMarshaller;
import ca.obbezo.licenseSystem.exchange.ServerUnMarshaller;
import ca.obbezo.licenseSystem.exchange.xml.AccessGrant;
import ca.obbezo.licenseSystem.exchange.xml.AccessGrantQuery;
import ca.obbezo.licenseSystem.exchange.xml.AccessGrantQueryResult;
import ca.obbezo.licenseSystem.exchange.xml.AccessRequest;
import ca.obbezo.licenseSystem.exchange.xml.AccessRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.AuthorizedFeature;
import ca.obbezo.licenseSystem.exchange.xml.DeAuthorizedFeature;
import ca.obbezo.licenseSystem.exchange.xml.DeniedFeature;
import ca.obbezo.licenseSystem.exchange.xml.LicensePackageDetails;
import ca.obbezo.licenseSystem.exchange.xml.LicensePackageFeatureQuery;
import ca.obbezo.licenseSystem.exchange.xml.LicensePackageFeatureQueryResult;
import ca.obbezo.licenseSystem.exchange.xml.LicenseServerStatus;
import ca.obbezo.licenseSystem.exchange.xml.ReleaseRequest;
import ca.obbezo.licenseSystem.exchange.xml.ReleaseRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.ReplicationControlRequest;
import ca.obbezo.licenseSystem.exchange.xml.ReplicationControlRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.RequestedFeature;
import ca.obbezo.licenseSystem.exchange.xml.SessionAuthRequest;
import ca.obbezo.licenseSystem.exchange.xml.SessionAuthRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.SessionMessage;
import ca.obbezo.licenseSystem.exchange.xml.SessionRequest;
import ca.obbezo.licenseSystem.exchange.xml.SessionRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.UpdateRequest;
import ca.obbezo.licenseSystem.exchange.xml.UpdateRequestReply;
import ca.obbezo.licenseSystem.http.UrlConnectionAdapter;
import ca.obbezo.licenseSystem.session.ClientType;
import ca.obbezo.licenseSystem.xml.LSDRJAXBUtils;

import java.util.Collections;

import javax.xml.bind.JAXBException;

import org.junit.jupiter.api.Test;

/** Every exchange message written by one side is read back by the other. */
class ExchangeMarshallingTest {

	/**
	 * The factory is built for the running client version, so every marshaller below speaks that
	 * version.
	 */
	private final ClientMarshallFactory factory = ClientMarshallFactoryImpl.create(ClientVersion.get());
	private final ClientMarshaller client = factory.getClientMarshaller();
	private final ServerUnMarshaller serverIn = factory.getServerUnMarshaller();
	private final ServerMarshaller server = factory.getServerMarshaller();
	private final ClientUnMarshaller clientIn = factory.getClientUnMarshaller();
	private final ExchangeFactory exchange = new ExchangeFactory();

	/**
	 * Builds a RequestedFeature from a bare Feature.create, without going through ExchangeFactory.
	 */
	private static RequestedFeature requested(String featureId) {
		RequestedFeature rf = new RequestedFeature();
		rf.setFeature(Feature.create(featureId));
		return rf;
	}

	@Test
	void clientRequestsReachTheServer() {
		AccessRequest ar = exchange.createAccessRequest();
		// setSystemAttributes fills the user name and client time that are compared after the
		// round trip.
		ar.setSystemAttributes();
		ar.setSessionId("s1");
		RequestedFeature rf = requested("F1");
		rf.addAccessId(7);
		ar.addRequestedFeature(rf);
		AccessRequest arBack = serverIn.unMarshalAccessRequest(client.marshallAccessRequest(ar));
		assertEquals("s1", arBack.getSessionId());
		assertEquals(ar.getUserName(), arBack.getUserName());
		// Client times are compared in milliseconds, so only the instant has to survive the trip,
		// not the Calendar object itself.
		assertEquals(ar.getClientTime().getTimeInMillis(), arBack.getClientTime().getTimeInMillis());
		RequestedFeature rfBack = arBack.getRequestedFeatures().iterator().next();
		assertEquals(rf, rfBack);
		// The access id added as the int 7 comes back as the Long 7 in a set.
		assertEquals(Collections.singleton(7L), rfBack.getAccessIds());

		UpdateRequest ur = exchange.createUpdateRequest();
		ur.setSessionId("s1");
		ur.addFeature(exchange.createAuthorizedFeature(Feature.create("F1"), "r1"));
		UpdateRequest urBack = serverIn.unMarshalUpdateRequest(client.marshallUpdateRequest(ur));
		assertEquals("s1", urBack.getSessionId());
		// Update features are compared as whole collections, so feature and request id must both
		// survive.
		assertEquals(ur.getFeatures(), urBack.getFeatures());

		// Here createReleaseRequest takes one authorized feature and a session id, and the request
		// id "r2" must come back on the first feature.
		ReleaseRequest rr = exchange.createReleaseRequest(exchange.createAuthorizedFeature(Feature.create("F2"), "r2"), "s2");
		ReleaseRequest rrBack = serverIn.unMarshalReleaseRequest(client.marshallReleaseRequest(rr));
		assertEquals("s2", rrBack.getSessionId());
		assertEquals("r2", rrBack.getFeatures().iterator().next().getRequestId());

		ReplicationControlRequest rc = exchange.createReplicationControlRequest();
		rc.setCommand(ReplicationControlRequest.Command.SET_LAST_GRANT_OR_RELEASE_TIME);
		rc.setLastAccessGrantOrReleaseTime(42L);
		// Command and time travel together; equality after the trip covers both, 42 included.
		assertEquals(rc, serverIn.unMarshalReplicationControlRequest(client.marshallReplicateControlRequest(rc)));

		AccessGrantQuery gq = exchange.createAccessGrantQuery();
		gq.setFeature(Feature.create("F3"));
		gq.setLicensePackageId("p1");
		AccessGrantQuery gqBack = serverIn.unMarshalAccessGrantQuery(client.marshallAccessGrantQuery(gq));
		assertEquals(gq.getFeature(), gqBack.getFeature());
		// A feature instance id that was never set must come back as null.
		assertNull(gqBack.getFeatureInstanceId());

		LicensePackageFeatureQuery fq = exchange.createLicensePackageFeatureQuery();
		fq.setAccessParameter("ap");
		// A package feature query only needs its access parameter to survive.
		assertEquals("ap", serverIn.unMarshalLicensePackageFeatureQuery(client.marshallLicensePackageFeatureQuery(fq)).getAccessParameter());
	}

	@Test
	void aSubclassGoesOutAsTheExchangeTypeItExtends() {
		// The anonymous subclass has no @XmlRootElement of its own, so it is written through the
		// nearest annotated superclass while still using its overridden computerName.
		AccessRequest kiosk = new AccessRequest() {
			@Override
			protected String computerName() {
				return "kiosk-7";
			}
		};
		kiosk.setSystemAttributes();
		// The server reads the subclass's value "kiosk-7", which shows the override ran when the
		// attributes were filled.
		assertEquals("kiosk-7", serverIn.unMarshalAccessRequest(client.marshallAccessRequest(kiosk)).getComputerName());
	}

	@Test
	void serverRepliesReachTheClientWithTheirReasons() {
		AccessRequestReply arr = exchange.createAccessRequestReply();
		arr.setSessionId("s1");
		AuthorizedFeature granted = exchange.createAuthorizedFeature(Feature.create("F1"), "r1");
		arr.addAuthorizedFeature(granted);
		RequestedFeature deniedRequest = requested("F2");
		// The denial reason travels with the denied feature, together with the request id of the
		// request that was refused.
		arr.addDeniedFeature(deniedRequest, DenialReasonCode.MAX_IN_USE);
		AccessRequestReply arrBack = clientIn.unMarshallAccessRequestReply(server.marshallAccessRequestReply(arr));
		// isAuthorized must recognise the feature on the client side by a Feature equal to the one
		// granted.
		assertTrue(arrBack.isAuthorized(Feature.create("F1")));
		assertEquals(Collections.singleton(granted), arrBack.getAuthorizedFeatures());
		DeniedFeature denied = arrBack.getDeniedFeatures().iterator().next();
		assertEquals("F2", denied.getFeatureId());
		assertEquals(deniedRequest.getRequestId(), denied.getRequestId());
		assertEquals(DenialReasonCode.MAX_IN_USE, denied.getDenialReasonCode());

		UpdateRequestReply urr = exchange.createUpdateRequestReply();
		// A de-authorized feature carries its request id and the reason it was withdrawn.
		urr.addDeAuthorizedFeature(exchange.createDeAuthorizedFeature(Feature.create("F1"), "r1", DenialReasonCode.REVOKED));
		DeAuthorizedFeature deauthorized = clientIn.unMarshallUpdateRequestReply(server.marshallUpdateRequestReply(urr))
				.getDeAuthorizedFeatures().iterator().next();
		assertEquals("r1", deauthorized.getRequestId());
		assertEquals(DenialReasonCode.REVOKED, deauthorized.getDenialReasonCode());

		ReleaseRequestReply rrr = exchange.createReleaseRequestReply();
		rrr.setSessionId("s1");
		// A release reply holding only a session id must come back equal.
		assertEquals(rrr, clientIn.unMarshallReleaseRequestReply(server.marshallReleaseRequestReply(rrr)));

		ReplicationControlRequestReply rcr = exchange.createReplicationControlRequestReply();
		rcr.setSuccess(true);
		rcr.setLastAccessGrantOrReleaseTime(42L);
		assertEquals(rcr, clientIn.unMarshallReplicateControlReply(server.marshallReplicationControlRequestReply(rcr)));

		AccessGrantQueryResult gqr = exchange.createAccessGrantQueryResult();
		AccessGrant grant = exchange.createAccessGrant();
		grant.setRequestId("r1");
		gqr.add(grant);
		// Access grants come back as an ordered list, so the single grant is at index 0.
		assertEquals("r1", clientIn.unMarshallAccessGrantQueryResult(server.marshallAccessGrantQueryResult(gqr))
				.getAccessGrants().get(0).getRequestId());

		LicensePackageDetails details = exchange.createLicensePackageDetails();
		details.setPackageId("p1");
		// Access id constraints travel as a set of Long, here just 3.
		details.setAccessIdConstraints(Collections.singleton(3L));
		assertEquals(details, clientIn.unMarshallLicensePackageDetails(server.marshallLicensePackageDetails(details)));

		LicensePackageFeatureQueryResult fqr = exchange.createLicensePackageFeatureQueryResult();
		fqr.add(exchange.createLicensePackageFeature(Feature.create("F4")));
		assertEquals(fqr.getLicensePackageFeatures(), clientIn.unMarshallLicensePackageFeatureQueryResult(
				server.marshallLicensePackageFeatureQueryResult(fqr)).getLicensePackageFeatures());

		LicenseServerStatus status = exchange.createLicenseServerStatus();
		status.setServerName("one");
		status.setAuthorizingHosts(Collections.singleton("h1"));
		// Server name and authorizing hosts are checked field by field rather than through
		// equality of the whole status.
		LicenseServerStatus statusBack = clientIn.unMarshallLicenseServerStatus(server.marshallLicenseServerStatus(status));
		assertEquals("one", statusBack.getServerName());
		assertEquals(status.getAuthorizingHosts(), statusBack.getAuthorizingHosts());
	}

	@Test
	void sessionMessagesGoThroughTheAdapter() throws JAXBException {
		// Session messages bypass the client marshall factory: UrlConnectionAdapter writes or
		// reads one side, and LSDRJAXBUtils handles the opposite side.
		SessionRequest sr = new SessionRequest();
		sr.setClientType(ClientType.win_java);
		sr.setClientPublicKey("key");
		SessionRequest srBack = LSDRJAXBUtils.unmarshalFromXmlString(UrlConnectionAdapter.marshalRequest(sr), SessionRequest.class);
		assertEquals(ClientType.win_java, srBack.getClientType());
		assertEquals("key", srBack.getClientPublicKey());
		// A session id that was never set stays null after the trip.
		assertNull(srBack.getSessionId());

		SessionRequestReply reply = new SessionRequestReply();
		// A reply that carries only an error reason reads back as not successful and keeps that
		// reason.
		reply.setErrorReasonCode(DenialReasonCode.SERVER_NOT_MASTER);
		SessionRequestReply replyBack = UrlConnectionAdapter.unmarshalRequestReply(LSDRJAXBUtils.marshalToXmlString(reply));
		assertFalse(replyBack.isSuccessful());
		assertEquals(DenialReasonCode.SERVER_NOT_MASTER, replyBack.getErrorReasonCode());

		SessionAuthRequest auth = new SessionAuthRequest();
		auth.setPassPhrase("p");
		assertEquals("p", LSDRJAXBUtils.unmarshalFromXmlString(UrlConnectionAdapter.marshalAuthRequest(auth), SessionAuthRequest.class).getPassPhrase());
		SessionAuthRequestReply authReply = new SessionAuthRequestReply();
		authReply.setAuthenicated(true);
		assertTrue(UrlConnectionAdapter.unmarshalAuthRequestReply(LSDRJAXBUtils.marshalToXmlString(authReply)).getAuthenicated());
		// With no authenticated element at all the result is null rather than false, so callers
		// cannot treat it as a plain boolean.
		assertNull(UrlConnectionAdapter.unmarshalAuthRequestReply("<session-auth-reply/>").getAuthenicated());

		SessionMessage message = new SessionMessage();
		message.setSessionId("s1");
		message.setContent("c");
		// A session message with session id and content must come back equal.
		assertEquals(message, UrlConnectionAdapter.unmarshalMessage(UrlConnectionAdapter.marshalMessage(message)));
	}

	@Test
	void badXmlIsARuntimeExceptionCarryingTheJaxbError() {
		// Text that is not XML fails with a RuntimeException wrapping a JAXBException.
		assertInstanceOf(JAXBException.class, assertThrows(RuntimeException.class,
				() -> clientIn.unMarshallAccessRequestReply("not xml")).getCause());
		// Well-formed XML whose root belongs to another message type, here an access request reply
		// read as a replication reply, fails the same way.
		assertInstanceOf(JAXBException.class, assertThrows(RuntimeException.class,
				() -> clientIn.unMarshallReplicateControlReply("<accessRequestReply/>")).getCause());
		// The adapter's message reader refuses an unknown root element with the same wrapped
		// JAXBException.
		assertInstanceOf(JAXBException.class, assertThrows(RuntimeException.class,
				() -> UrlConnectionAdapter.unmarshalMessage("<other/>")).getCause());
	}
}
