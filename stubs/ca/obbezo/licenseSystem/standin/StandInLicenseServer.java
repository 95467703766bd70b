/*
 * STAND-IN for the licence server, which cannot be had here. It speaks the library's protocol over
 * plain HTTP on localhost so that the example and the tests can run the protocol end to end,
 * and it refuses every licence: no setting, argument or request makes it grant one.
 */
package ca.obbezo.licenseSystem.standin;

import ca.obbezo.licenseSystem.CONSTANTS;
import ca.obbezo.licenseSystem.ClientVersion;
import ca.obbezo.licenseSystem.DiffieHellmanExchange;
import ca.obbezo.licenseSystem.SessionCipher;
import ca.obbezo.licenseSystem.exchange.ClientMarshallFactory;
import ca.obbezo.licenseSystem.exchange.DenialReasonCode;
import ca.obbezo.licenseSystem.exchange.ExchangeFactory;
import ca.obbezo.licenseSystem.exchange.impl.ClientMarshallFactoryImpl;
import ca.obbezo.licenseSystem.exchange.xml.AccessRequest;
import ca.obbezo.licenseSystem.exchange.xml.AccessRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.AuthorizedFeature;
import ca.obbezo.licenseSystem.exchange.xml.MasterControlPropertiesImpl;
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
import ca.obbezo.licenseSystem.masterControl.MasterControlProperties;
import ca.obbezo.licenseSystem.service.ServiceReply;
import ca.obbezo.licenseSystem.service.impl.ServiceReplyImpl;
import ca.obbezo.licenseSystem.xml.LSDRJAXBUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class StandInLicenseServer {

	/** Computes the answer to one request body. */
	interface Answer {
		String answer(String request) throws Exception;
	}

	/** Computes the plain answer to one decrypted request of a session. */
	interface SessionAnswer {
		String answer(String request, String sessionId) throws Exception;
	}

	private static final Logger logger = Logger.getLogger(StandInLicenseServer.class.getName());

	private final HttpServer server;
	private final File masterControlPropertiesFile;
	private final String instanceId = UUID.randomUUID().toString();
	private final Map<String, SessionCipher> sessions = new ConcurrentHashMap<String, SessionCipher>();
	private final ClientMarshallFactory marshallFactory = ClientMarshallFactoryImpl.create(ClientVersion.get());
	private final ExchangeFactory exchangeFactory = new ExchangeFactory();
	private volatile long lastAccessGrantOrReleaseTime;

	/**
	 * Starts the server on localhost; port 0 takes a free port.
	 */
	public static StandInLicenseServer create(int port, File masterControlPropertiesFile) throws IOException {
		StandInLicenseServer standIn = new StandInLicenseServer(port, masterControlPropertiesFile);
		standIn.server.start();
		return standIn;
	}

	private StandInLicenseServer(int port, File masterControlPropertiesFile) throws IOException {
		this.masterControlPropertiesFile = masterControlPropertiesFile;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		handle(CONSTANTS.echoPathSpec, request -> request);
		handle(CONSTANTS.sessionRequestPathSpec, this::openSession);
		handle(CONSTANTS.masterControlPropertiesSenderPathSpec, request -> masterControlProperties());
		handleSession(CONSTANTS.sessionAuthRequestPathSpec, this::authenticate);
		handleSession(CONSTANTS.accessRequestPathSpec, (request, sessionId) -> refuse(request));
		handleSession(CONSTANTS.updateRequestPathSpec, (request, sessionId) -> deAuthorize(request));
		handleSession(CONSTANTS.releaseRequestPathSpec, (request, sessionId) -> release(request));
		handleSession(CONSTANTS.replicationControlPathSpec, (request, sessionId) -> replicationControl(request));
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(String pathSpec, Answer answer) {
		server.createContext(pathSpec, exchange -> {
			int status = HttpURLConnection.HTTP_OK;
			String body;
			try {
				body = answer.answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			} catch (Exception e) {
				logger.log(Level.WARNING, pathSpec, e);
				status = HttpURLConnection.HTTP_INTERNAL_ERROR;
				body = String.valueOf(e.getMessage());
			}
			reply(exchange, status, body);
		});
	}

	/**
	 * Unwraps a session message, answers its decrypted content and wraps the answer for the same
	 * session. A message for an unknown session is an error.
	 */
	private void handleSession(String pathSpec, SessionAnswer answer) {
		handle(pathSpec, request -> {
			SessionMessage message = UrlConnectionAdapter.unmarshalMessage(request);
			SessionCipher cipher = sessions.get(String.valueOf(message.getSessionId()));
			if (cipher == null) {
				throw new IllegalStateException("unknown session " + message.getSessionId());
			}
			SessionMessage answerMessage = new SessionMessage();
			answerMessage.setSessionId(message.getSessionId());
			answerMessage.setContent(cipher.encrypt(answer.answer(cipher.decrypt(message.getContent()), message.getSessionId())));
			return UrlConnectionAdapter.marshalMessage(answerMessage);
		});
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * A new session with its own key; a request whose key cannot be agreed is denied with ERROR.
	 */
	private String openSession(String request) throws Exception {
		SessionRequest sessionRequest = LSDRJAXBUtils.unmarshalFromXmlString(request, SessionRequest.class);
		SessionRequestReply reply = new SessionRequestReply();
		reply.setServerInstanceId(instanceId);
		reply.setServerVersion("stand-in");
		try {
			DiffieHellmanExchange keys = new DiffieHellmanExchange();
			keys.setPeerPublicKey(sessionRequest.getClientPublicKey());
			keys.computeSharedSecret();
			String sessionId = UUID.randomUUID().toString();
			sessions.put(sessionId, new SessionCipher(keys.getSharedSecret()));
			reply.setSessionId(sessionId);
			reply.setServerPublicKey(keys.getEncodedPublicKey());
		} catch (RuntimeException e) {
			logger.log(Level.WARNING, "no key agreed", e);
			reply.setErrorReasonCode(DenialReasonCode.ERROR);
		}
		return LSDRJAXBUtils.marshalToXmlString(reply);
	}

	/** Authenticated when the pass phrase is the session id. */
	private String authenticate(String request, String sessionId) throws Exception {
		SessionAuthRequest authRequest = LSDRJAXBUtils.unmarshalFromXmlString(request, SessionAuthRequest.class);
		SessionAuthRequestReply reply = new SessionAuthRequestReply();
		reply.setAuthenicated(sessionId.equals(authRequest.getSessionId()) && sessionId.equals(authRequest.getPassPhrase()));
		return LSDRJAXBUtils.marshalToXmlString(reply);
	}

	/** Every requested feature is denied: the stand-in has none available. */
	private String refuse(String request) {
		AccessRequest accessRequest = marshallFactory.getServerUnMarshaller().unMarshalAccessRequest(request);
		AccessRequestReply reply = exchangeFactory.createAccessRequestReply();
		reply.setSessionId(accessRequest.getSessionId());
		for (RequestedFeature requestedFeature : accessRequest.getRequestedFeatures()) {
			reply.addDeniedFeature(requestedFeature, DenialReasonCode.FEATURE_NOT_AVAILABLE);
		}
		return marshallFactory.getServerMarshaller().marshallAccessRequestReply(reply);
	}

	/** Every feature sent for an update is de-authorized. */
	private String deAuthorize(String request) {
		UpdateRequest updateRequest = marshallFactory.getServerUnMarshaller().unMarshalUpdateRequest(request);
		UpdateRequestReply reply = exchangeFactory.createUpdateRequestReply();
		reply.setSessionId(updateRequest.getSessionId());
		for (AuthorizedFeature feature : updateRequest.getFeatures()) {
			reply.addDeAuthorizedFeature(exchangeFactory.createDeAuthorizedFeature(feature, feature.getRequestId(),
					DenialReasonCode.FEATURE_NOT_AVAILABLE));
		}
		return marshallFactory.getServerMarshaller().marshallUpdateRequestReply(reply);
	}

	private String release(String request) {
		ReleaseRequest releaseRequest = marshallFactory.getServerUnMarshaller().unMarshalReleaseRequest(request);
		lastAccessGrantOrReleaseTime = System.currentTimeMillis();
		ReleaseRequestReply reply = exchangeFactory.createReleaseRequestReply();
		reply.setSessionId(releaseRequest.getSessionId());
		return marshallFactory.getServerMarshaller().marshallReleaseRequestReply(reply);
	}

	private String replicationControl(String request) {
		ReplicationControlRequest controlRequest = marshallFactory.getServerUnMarshaller().unMarshalReplicationControlRequest(request);
		ReplicationControlRequestReply reply = exchangeFactory.createReplicationControlRequestReply();
		reply.setSuccess(true);
		if (controlRequest.getCommand() == ReplicationControlRequest.Command.SET_LAST_GRANT_OR_RELEASE_TIME) {
			lastAccessGrantOrReleaseTime = controlRequest.getLastAccessGrantOrReleaseTime();
		} else if (controlRequest.getCommand() != ReplicationControlRequest.Command.GET_LAST_GRANT_OR_RELEASE_TIME
				&& controlRequest.getCommand() != ReplicationControlRequest.Command.DELETE_ALL_ACCESS_GRANTS) {
			reply.setSuccess(false);
		}
		reply.setLastAccessGrantOrReleaseTime(lastAccessGrantOrReleaseTime);
		return marshallFactory.getServerMarshaller().marshallReplicationControlRequestReply(reply);
	}

	/** The properties from the file, or an unsuccessful reply saying why there are none. */
	private String masterControlProperties() {
		ServiceReply reply = ServiceReplyImpl.create();
		try {
			MasterControlProperties properties = MasterControlPropertiesImpl.load(masterControlPropertiesFile);
			if (properties == null) {
				reply.setErrorMessage("no master control properties: " + masterControlPropertiesFile);
			} else {
				reply.setPayLoad(properties.getXml());
				reply.setSuccessful(true);
			}
		} catch (IOException e) {
			reply.setErrorMessage(e.getMessage());
		}
		return reply.getXml();
	}

	/**
	 * Arguments: port, master control properties file.
	 */
	public static void main(String[] args) throws IOException {
		StandInLicenseServer standIn = create(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Stand-in licence server on localhost:" + standIn.getPort());
	}
}
