/*
 * Reply to a release request that carries only a session id, which JAXB writes as a session-id
 * element. Equality and hashing rest on that id alone.
 */
package ca.obbezo.licenseSystem.exchange.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ReleaseRequestReply {
	
	@XmlElement(name="session-id")
	private String sessionId;
	
	public ReleaseRequestReply() {
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ReleaseRequestReply(");
		sb.append("sessionId=").append(getSessionId()).append(")");
		return sb.toString();
	}
	
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof ReleaseRequestReply)) {
			return false;
		}
		ReleaseRequestReply other = (ReleaseRequestReply) o;
		// Asking the other object's canEqual keeps equality symmetric when a subclass narrows what
		// it can equal.
		if (!other.canEqual(this)) {
			return false;
		}
		Object this$sessionId = getSessionId();
		Object other$sessionId = other.getSessionId();
		if (this$sessionId == null ? other$sessionId != null : !this$sessionId.equals(other$sessionId)) {
			return false;
		}
		return true;
	}

	protected boolean canEqual(Object other)
	{
		return other instanceof ReleaseRequestReply;
	}

	@Override
	public int hashCode() {
		int PRIME = 59;
		int result = 1;
		Object $sessionId = getSessionId();
		result = result * PRIME + ($sessionId == null ? 0 : $sessionId.hashCode());
		return result;
	}

}
