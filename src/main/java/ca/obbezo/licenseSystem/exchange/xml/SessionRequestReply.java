/*
 * JAXB-mapped session-request-reply that a server returns for a session request. It carries the
 * server's public key, the session ID, whether that session already existed, the server instance
 * ID and version, and an optional denial reason code. Success is derived from that code alone.
 */
package ca.obbezo.licenseSystem.exchange.xml;

import ca.obbezo.licenseSystem.exchange.DenialReasonCode;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "session-request-reply")
@XmlAccessorType(XmlAccessType.FIELD)
public class SessionRequestReply {

    @XmlElement(name = "server-public-key",required = true)
    private String serverPublicKey;

	@XmlElement(name = "session-id", required = true)
	private String sessionId;
	
	/**
	 * Optional, and left null on success; any non-null code, whatever its value, makes
	 * isSuccessful return false.
	 */
	@XmlElement(name = "error-reason-code", required = false)
	private DenialReasonCode errorReasonCode;
	
	/**
	 * A primitive boolean, so it reads false when the element is absent.
	 */
	@XmlElement(name = "session-existed", required = true)
	private boolean sessionExisted;
	
	@XmlElement(name = "server-instance-id", required = true)
	private String serverInstanceId;
	
	@XmlElement(name = "server-version", required = true)
	private String serverVersion;
	
	/**
	 * Checks only errorReasonCode: a reply with a null code returns true even if its session ID is
	 * null, and a reply with any code returns false.
	 */
	public boolean isSuccessful() {
		if(errorReasonCode==null) {
			return true; 
		} 
		return false;
	}

	public String getServerPublicKey() {
		return serverPublicKey;
	}

	public void setServerPublicKey(String serverPublicKey) {
		this.serverPublicKey = serverPublicKey;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public DenialReasonCode getErrorReasonCode() {
		return errorReasonCode;
	}

	public void setErrorReasonCode(DenialReasonCode errorReasonCode) {
		this.errorReasonCode = errorReasonCode;
	}

	public boolean isSessionExisted() {
		return sessionExisted;
	}

	public void setSessionExisted(boolean sessionExisted) {
		this.sessionExisted = sessionExisted;
	}

	public String getServerInstanceId() {
		return serverInstanceId;
	}

	public void setServerInstanceId(String serverInstanceId) {
		this.serverInstanceId = serverInstanceId;
	}

	public String getServerVersion() {
		return serverVersion;
	}

	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}
	
}
