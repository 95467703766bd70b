/*
 * Carries a JAXB message listing the authorized features that a session gives back. It can also
 * hold a client session id and a server name for the active server, plus a timestamp. Features are
 * kept in an array for XML and exposed as an immutable set.
 */
package ca.obbezo.licenseSystem.exchange.xml;

import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ReleaseRequest {
	
	/**
	 * Has no annotation, so under field access JAXB maps it to an element named after the field.
	 */
	private String sessionId;
	
	/**
	 * Starts empty rather than null, so the feature getters need no null check when no features
	 * have been set.
	 */
	@XmlElementWrapper(name = "authorizedFeatures")
	@XmlElement(name= "authorizedFeature")
	private AuthorizedFeature[] authorizedFeatures = new AuthorizedFeature[0];
	
	@XmlElement(name="activeServerClientSessionId",required=false)
	private String activeServerClientSessionId;
	@XmlElement(name="activeServerName",required=false)
	private String serverName;

	/**
	 * A primitive, so it reads 0 when the element is absent.
	 */
	@XmlElement(name="timeStamp",required=false)
	private long timeStamp;
	
	
	/**
	 * No-arg constructor for JAXB; it leaves the feature array empty.
	 */
	ReleaseRequest() {
	}
	
	
	/**
	 * Copies the set into an array, so later changes to the passed set do not affect this request;
	 * a null set throws IllegalArgumentException.
	 */
	public ReleaseRequest(Set<AuthorizedFeature> features) {
		Validate.notNull(features);
		this.authorizedFeatures = features.toArray(new AuthorizedFeature[features.size()]);
	}


	public String getSessionId() {
		return sessionId;
	}

	
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	
	public Set<AuthorizedFeature> getFeatures() {
		// Duplicate features collapse by equals, and the returned set cannot be modified.
		return ImmutableSet.copyOf(new HashSet<>(Arrays.asList(authorizedFeatures)));
	}
	
	
	/**
	 * Each feature adds a line that starts with a newline and tab, then the name, the id in
	 * parentheses and rid= followed by the request id; no features give an empty string.
	 */
	public String getFeaturesString() {
		StringBuffer sb = new StringBuffer();
		for (AuthorizedFeature feature : authorizedFeatures) {
			sb.append(String.format("\n\t%s(%s) rid=%s", feature.getName(), feature.getFeatureId(), feature.getRequestId()));
		}
		return sb.toString();
	}
	
	
	/**
	 * Null, empty and whitespace-only ids all count as absent.
	 */
	public boolean hasActiveServerClientSessionId() {
		return StringUtils.isNotBlank(activeServerClientSessionId);
	}


	public String getActiveServerClientSessionId() {
		return activeServerClientSessionId;
	}


	public void setActiveServerClientSessionId(
			String activeServerClientSessionId) {
		this.activeServerClientSessionId = activeServerClientSessionId;
	}
	
	
	public String getServerName() {
		return serverName;
	}


	public void setServerName(String serverName) {
		this.serverName = serverName;
	}


	public long getTimeStamp() {
		return timeStamp;
	}


	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ReleaseRequest(");
		sb.append("sessionId=").append(getSessionId()).append(", ");
		sb.append("authorizedFeatures=").append(Arrays.deepToString(authorizedFeatures)).append(", ");
		sb.append("activeServerClientSessionId=").append(getActiveServerClientSessionId()).append(", ");
		sb.append("serverName=").append(getServerName()).append(", ");
		sb.append("timeStamp=").append(getTimeStamp()).append(")");
		return sb.toString();
	}
}
