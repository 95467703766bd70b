/*
 * Operations on an established session: for each of access, update, release and
 * replication-control requests, one method turns the request object into outgoing message text and
 * one parses the server's reply text. The reply methods throw ClientSessionException when the
 * reply cannot be unwrapped.
 */
package ca.obbezo.licenseSystem.session;

import ca.obbezo.licenseSystem.exceptions.ClientSessionException;
import ca.obbezo.licenseSystem.exchange.xml.AccessRequest;
import ca.obbezo.licenseSystem.exchange.xml.AccessRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.ReleaseRequest;
import ca.obbezo.licenseSystem.exchange.xml.ReleaseRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.ReplicationControlRequest;
import ca.obbezo.licenseSystem.exchange.xml.ReplicationControlRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.UpdateRequest;
import ca.obbezo.licenseSystem.exchange.xml.UpdateRequestReply;

public interface IClientSession {
	String createRequest(AccessRequest ar);

	AccessRequestReply getAccessRequestReply(String reply) throws ClientSessionException;

	UpdateRequestReply getUpdateRequestReply(String reply) throws ClientSessionException;

	ReleaseRequestReply getReleaseRequestReply(String reply) throws ClientSessionException;

	String createRequest(UpdateRequest updateRequest);

	String createRequest(ReleaseRequest releaseRequest);

	String createRequest(ReplicationControlRequest replicationControlRequest);

	ReplicationControlRequestReply getReplicateControlReply(String replicationControlReply) throws ClientSessionException;
	/**
	 * In EncryptedClientSession this id goes into every outgoing message and is compared with the
	 * id on incoming ones.
	 */
	String getSessionId();
}
