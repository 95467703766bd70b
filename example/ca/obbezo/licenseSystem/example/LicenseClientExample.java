/*
 * Drives one client through a whole licence-server conversation: open and authenticate a session,
 * ask for the features named on the command line, refresh them, release them, ask for the last
 * grant or release time, then fetch and store the master control properties. The order is fixed. A
 * session request must be accepted and then authenticated before getClientSession is used. That
 * session's id stamps every later request, and the features authorized in the access reply feed
 * both the update and the release. Each message goes out through send, which posts XML text to one
 * server path and returns the reply text for the session to read.
 */
package ca.obbezo.licenseSystem.example;

import ca.obbezo.licenseSystem.CONSTANTS;
import ca.obbezo.licenseSystem.exchange.DenialReasonCode;
import ca.obbezo.licenseSystem.exchange.ExchangeFactory;
import ca.obbezo.licenseSystem.exchange.xml.AccessRequest;
import ca.obbezo.licenseSystem.exchange.xml.AccessRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.AuthorizedFeature;
import ca.obbezo.licenseSystem.exchange.xml.DeniedFeature;
import ca.obbezo.licenseSystem.exchange.xml.ReplicationControlRequest;
import ca.obbezo.licenseSystem.exchange.xml.UpdateRequest;
import ca.obbezo.licenseSystem.http.HttpClientFactory;
import ca.obbezo.licenseSystem.http.HttpConnectionManager;
import ca.obbezo.licenseSystem.http.HttpConnectionManagerFactory;
import ca.obbezo.licenseSystem.http.HttpConnectionPoint;
import ca.obbezo.licenseSystem.http.HttpConnectionPointFactory;
import ca.obbezo.licenseSystem.masterControl.LicenseServerProperties;
import ca.obbezo.licenseSystem.masterControl.impl.LicenseServerPropertiesImpl;
import ca.obbezo.licenseSystem.service.GetMasterControlPropertiesService;
import ca.obbezo.licenseSystem.service.impl.GetMasterControlPropertiesServiceImpl2;
import ca.obbezo.licenseSystem.session.ClientSessionRequest2;
import ca.obbezo.licenseSystem.session.IClientSession;
import ca.obbezo.licenseSystem.session.IClientSessionRequest;
import ca.obbezo.licenseSystem.util.TimeUtil;

import java.util.Collections;

/**
 * Runs the protocol against a licence server. Arguments: host, port, feature ids.
 */
public class LicenseClientExample {

	public static void main(String[] args) throws Exception {
		// Host and port are required: with fewer than two arguments the array access throws, and a
		// port that is not a number throws NumberFormatException before anything is sent.
		String host = args[0];
		int port = Integer.parseInt(args[1]);
		ExchangeFactory factory = new ExchangeFactory();

		IClientSessionRequest sessionRequest = ClientSessionRequest2.create("example");
		// sessionRequestReply returns null when the server accepts the session, and otherwise a
		// DenialReasonCode whose message is printed before the program ends.
		DenialReasonCode denied = sessionRequest.sessionRequestReply(
				send(host, port, CONSTANTS.sessionRequestPathSpec, sessionRequest.sessionRequest()));
		if (denied != null) {
			System.out.println("Session denied: " + denied.getMessage());
			return;
		}
		// Authentication is only attempted once the session request has been accepted, and it goes
		// to its own path spec.
		if (!sessionRequest.authenicateSecureRequestReply(
				send(host, port, CONSTANTS.sessionAuthRequestPathSpec, sessionRequest.authenicateRequest()))) {
			System.out.println("Session not authenticated");
			return;
		}
		IClientSession session = sessionRequest.getClientSession();
		System.out.println("Session " + session.getSessionId() + " with server " + sessionRequest.getServerInstanceId());

		AccessRequest accessRequest = factory.createAccessRequest();
		accessRequest.setSystemAttributes();
		accessRequest.setSessionId(session.getSessionId());
		// Feature ids start at the third argument, so with only host and port the access request
		// carries no requested features.
		for (int i = 2; i < args.length; i++) {
			accessRequest.addRequestedFeature(factory.createRequestedFeature(args[i]));
		}
		AccessRequestReply accessReply = session.getAccessRequestReply(
				send(host, port, CONSTANTS.accessRequestPathSpec, session.createRequest(accessRequest)));
		for (AuthorizedFeature feature : accessReply.getAuthorizedFeatures()) {
			System.out.println("Authorized " + feature.getFeatureId());
		}
		for (DeniedFeature feature : accessReply.getDeniedFeatures()) {
			System.out.println("Denied " + feature.getFeatureId() + ": " + feature.getDenialReasonCode().getMessage());
		}

		UpdateRequest updateRequest = factory.createUpdateRequest();
		updateRequest.setSessionId(session.getSessionId());
		updateRequest.setClientTime(TimeUtil.getCurrentTime());
		// Only the features the server authorized are sent back for update; denied ones are left
		// out.
		for (AuthorizedFeature feature : accessReply.getAuthorizedFeatures()) {
			updateRequest.addFeature(feature);
		}
		System.out.println("Update, de-authorized:" + session.getUpdateRequestReply(
				send(host, port, CONSTANTS.updateRequestPathSpec, session.createRequest(updateRequest)))
				.getDeAuthorizedFeaturesAsString());
		// The release covers the same authorized set that was just updated.
		System.out.println("Release: " + session.getReleaseRequestReply(send(host, port, CONSTANTS.releaseRequestPathSpec,
				session.createRequest(factory.createReleaseRequest(accessReply.getAuthorizedFeatures(), session.getSessionId())))));

		ReplicationControlRequest controlRequest = factory.createReplicationControlRequest();
		// The reply to this command carries a time in milliseconds, which is formatted with
		// TimeUtil's formatter for printing.
		controlRequest.setCommand(ReplicationControlRequest.Command.GET_LAST_GRANT_OR_RELEASE_TIME);
		long lastTime = session.getReplicateControlReply(send(host, port, CONSTANTS.replicationControlPathSpec,
				session.createRequest(controlRequest))).getLastAccessGrantOrReleaseTime();
		System.out.println("Last grant or release: " + TimeUtil.toString(lastTime, TimeUtil.getFormatter()));

		HttpConnectionPoint connectionPoint = HttpConnectionPointFactory.create(host, port, null);
		// The manager is built around this single connection point, and its client is what the
		// master control service uses.
		HttpConnectionManager connectionManager = HttpConnectionManagerFactory.create(Collections.singleton(connectionPoint));
		try {
			GetMasterControlPropertiesService service =
					GetMasterControlPropertiesServiceImpl2.create(connectionManager.getHttpClient(connectionPoint));
			service.execute();
			// Properties are looked up per host, so the stored file belongs to the server that was
			// queried.
			LicenseServerProperties properties = LicenseServerPropertiesImpl.get(host);
			properties.store(service.getMasterControlProperties());
			System.out.println("Master control properties stored in " + properties.getPropertyFile()
					+ ", valid: " + properties.isValid());
		} finally {
			// Shutting down in finally releases the manager's connections even when execute or
			// store throws.
			connectionManager.shutdown();
		}
	}

	/**
	 * A new client is created for every message, so nothing is reused between calls, and any
	 * failure propagates to main.
	 */
	private static String send(String host, int port, String pathSpec, String xml) throws Exception {
		return new HttpClientFactory(host, port, pathSpec).create().send(xml);
	}
}
