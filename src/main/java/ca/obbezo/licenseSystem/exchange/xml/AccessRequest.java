/*
 * Holds one client's request for licensed features, and JAXB marshals it to and from XML through
 * its fields. setSystemAttributes fills the time, system id, user, computer and process id from
 * protected hooks, while the other values come from setters. Requested features live in an array
 * that is rebuilt through a HashSet on each add, so order is not kept. equals, hashCode and
 * toString read through the getters, so getTag's empty-to-null rule and the fixed false of
 * isAllOrNothing apply to them as well.
 */
package ca.obbezo.licenseSystem.exchange.xml;

import ca.obbezo.licenseSystem.net.IpAddress;
import ca.obbezo.licenseSystem.util.ClientSystemId;
import ca.obbezo.licenseSystem.util.TimeUtil;

import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

/** Instances of this class represent Access Requests from the application to the LicenseServer. */

@XmlRootElement
@XmlAccessorType(value = XmlAccessType.FIELD)
public class AccessRequest {

	/** Part of contract telling the server whether or not to use the computer name as one of the constraints for blocking. */
	@XmlElement(name = "useComputerNameConstraint", required = true)
	private boolean useComputerNameConstraint = false;

	/** Part of contract telling the server whether or not to use the user name as one of the constraints for blocking. */
	@XmlElement(name = "useUserNameConstraint", required = true)
	private boolean useUserNameConstraint = false;

	/** The name of the computer (client machine) that the request originates from. */
	@XmlElement(name = "computerName", required = true)
	private String computerName;

	/** The user behind the request. */
	@XmlElement(name = "userName", required = true)
	private String userName;

	/** User input which can to be supplied by the application, used to identify the user or session. */
	@XmlElement(name = "tag", required = false)
	private String tag;

	/** Identification of the host system the client is running on. */
	@XmlElement(name = "clientSystemId", required = true)
	private long clientSystemId;

	@XmlElement(name = "sessionId", required = true)
	private String sessionId;

	/** Time the request was made. */
	@XmlElement(name = "clientTime", required = true)
	private Calendar clientTime;

	/**
	 * The array starts empty, so counting, iterating and copying it work before any feature is
	 * added. The wrapper element groups the entries under requestedFeatures.
	 */
	@XmlElementWrapper(name = "requestedFeatures")
	@XmlElement(name = "requestedFeature")
	private RequestedFeature[] requestedFeatures = new RequestedFeature[0];

	/** Process ID of the requesting client. */
	@XmlElement(name = "processId", required = true)
	private long processId;

	@XmlElement(name = "clientType", required = true)
	private String clientType;

	/** As of server 2.1 allOrNothing==true is no longer supported. */
	private boolean allOrNothing = false;

	/** Amorphous string for any extras to be supplied from the client SDK. */
	@XmlElement(name = "extra", required = false)
	private String extra;

	/** Whether this request repeats an earlier one. */
	@XmlElement(name = "re-request", required = false)
	private boolean reRequest;

	/** Client-generated id of the session at the active license server. */
	@XmlElement(name = "active-server-client-session-id", required = false)
	private String activeServerClientSessionId;

	/**
	 * This field is bound to the XML element active-server-name, although the field and its
	 * accessors use the name serverName.
	 */
	@XmlElement(name = "active-server-name", required = false)
	private String serverName;

	/**
	 * @param requestedFeature
	 *            may not be null.
	 */
	public void addRequestedFeature(RequestedFeature requestedFeature) {
		// Null is rejected with IllegalArgumentException before anything changes, so this path
		// never puts a null into the array.
		Validate.notNull(requestedFeature);
		// Copying into a HashSet means a feature equal to one already present is not added twice;
		// equality is whatever RequestedFeature defines. The rebuilt array follows the set's
		// order, not insertion order.
		final Set<RequestedFeature> newSet = new HashSet<RequestedFeature>(
				Arrays.asList(requestedFeatures)
		);
		newSet.add(requestedFeature);
		requestedFeatures = newSet.toArray(new RequestedFeature[0]);
	}

	/**
	 * This and the other protected hooks (clientTime, computerName, processId, userName) are read
	 * only by setSystemAttributes, so a subclass can override them to change what that method
	 * records.
	 */
	protected long clientSystemId() {
		return ClientSystemId.get();
	}

	protected Calendar clientTime() {
		return TimeUtil.getCurrentTime();
	}

	protected String computerName() {
		// A null, empty or whitespace-only host name becomes the placeholder text, so computerName
		// is never blank after setSystemAttributes.
		return StringUtils.defaultIfBlank(
				IpAddress.getLocalHostName_noex(), "*** not available ***"
		);
	}

	public long getClientSystemId() {
		return clientSystemId;
	}

	public Calendar getClientTime() {
		return clientTime;
	}

	public String getClientType() {
		return clientType;
	}

	public String getComputerName() {
		return computerName;
	}

	public String getExtra() {
		return extra;
	}

	public long getProcessId() {
		return processId;
	}

	public int getRequestedFeatureCount() {
		return requestedFeatures.length;
	}

	public Set<RequestedFeature> getRequestedFeatures() {
		// Returns an immutable copy, so callers cannot alter the request through it. Guava's
		// copyOf rejects null elements, and addRequestedFeature never inserts any.
		return ImmutableSet.copyOf(requestedFeatures);
	}

	/**
	 * Builds one line per feature, each starting with a newline and a tab. For example, a feature
	 * named X with id 7 and request id r1 adds X(7) rid=r1 after that prefix. A request with no
	 * features yields the empty string, and line order follows the array.
	 */
	public String getRequestFeaturesString() {
		final StringBuffer sb = new StringBuffer();
		for (final RequestedFeature rf : requestedFeatures) {
			sb.append("\n\t")
					.append(rf.getName())
					.append("(")
					.append(rf.getFeatureId())
					.append(") ")
					.append("rid=")
					.append(rf.getRequestId());
		}
		return sb.toString();
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getTag() {
		// An empty tag is reported as null, while a whitespace-only tag is returned unchanged.
		// Because equals, hashCode and toString call this getter, a request with tag "" equals one
		// whose tag is null.
		if (tag != null) {
			if (tag.isEmpty()) {
				return null;
			}
		}
		return tag;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isAllOrNothing() {
		// Returns false whatever the field holds. A true value that reaches the field through JAXB
		// unmarshalling therefore never shows through this getter, equals or hashCode.
		return false;
	}

	public boolean isUseComputerNameConstraint() {
		return useComputerNameConstraint;
	}

	public boolean isUseUserNameConstraint() {
		return useUserNameConstraint;
	}

	/**
	 * This hook for setSystemAttributes returns 0, so processId is 0 after that call unless
	 * setProcessId is called afterwards.
	 */
	protected long processId() {
		// the process id is not determined
		return 0;
	}

	/** As of server 2.1 allOrNothing==true is no longer supported. */
	public void setAllOrNothing(boolean allOrNothing) {
		// Passing true throws IllegalArgumentException and leaves the field unchanged, so this
		// setter only ever stores false.
		Validate.isTrue(!allOrNothing, "As of server 2.1 allOrNothing==true no longer supported");
		this.allOrNothing = allOrNothing;
	}

	public void setClientSystemId(long clientSystemId) {
		this.clientSystemId = clientSystemId;
	}

	public void setClientTime(Calendar clientTime) {
		this.clientTime = clientTime;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setProcessId(long processId) {
		this.processId = processId;
	}

	public void setRequestedFeatures(Set<RequestedFeature> requestedFeatures) {
		// A null set is rejected. The set is copied into a new array, so later changes to the
		// caller's set do not reach this request.
		Validate.notNull(requestedFeatures);
		this.requestedFeatures = requestedFeatures.toArray(new RequestedFeature[0]);
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/** Sets several fields based on the current configuration of the current system and session. */
	public void setSystemAttributes() {
		// Each call overwrites these five fields with fresh values, including any set earlier
		// through their setters; sessionId, tag, features and the other fields are left alone.
		// Call the setters after this method if a value must differ.
		clientTime = clientTime();
		clientSystemId = clientSystemId();
		userName = userName();
		computerName = computerName();
		processId = processId();
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setUseComputerNameConstraint(boolean useComputerNameConstraint) {
		this.useComputerNameConstraint = useComputerNameConstraint;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUseUserNameConstraint(boolean useUserNameConstraint) {
		this.useUserNameConstraint = useUserNameConstraint;
	}

	protected String userName() {
		// When the user.name system property is unset, this falls back to a fixed text, so
		// userName is non-null after setSystemAttributes.
		String tmpUserName = System.getProperty("user.name");
		if (tmpUserName == null) {
			tmpUserName = "NOT AVAILABLE";
		}
		return tmpUserName;
	}

	public boolean isReRequest() {
		return reRequest;
	}

	public void setReRequest(boolean reRequest) {
		this.reRequest = reRequest;
	}

	public boolean hasActiveServerClientSessionId() {
		// True only for a value with at least one non-whitespace character; null, "" and "  " all
		// give false.
		return StringUtils.isNotBlank(activeServerClientSessionId);
	}

	public String getActiveServerClientSessionId() {
		return activeServerClientSessionId;
	}

	public void setActiveServerClientSessionId(String activeServerSessionId) {
		this.activeServerClientSessionId = activeServerSessionId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	@Override
	public String toString() {
		// The values are read through the getters, so an empty tag prints as null and allOrNothing
		// always prints as false.
		final StringBuilder sb = new StringBuilder("AccessRequest(");
		sb.append("useComputerNameConstraint=").append(isUseComputerNameConstraint());
		sb.append(", useUserNameConstraint=").append(isUseUserNameConstraint());
		sb.append(", computerName=").append(getComputerName());
		sb.append(", userName=").append(getUserName());
		sb.append(", tag=").append(getTag());
		sb.append(", clientSystemId=").append(getClientSystemId());
		sb.append(", sessionId=").append(getSessionId());
		sb.append(", clientTime=").append(getClientTime());
		sb.append(", requestedFeatures=").append(getRequestedFeatures());
		sb.append(", processId=").append(getProcessId());
		sb.append(", clientType=").append(getClientType());
		sb.append(", allOrNothing=").append(isAllOrNothing());
		sb.append(", extra=").append(getExtra());
		sb.append(", reRequest=").append(isReRequest());
		sb.append(", activeServerClientSessionId=").append(getActiveServerClientSessionId());
		sb.append(", serverName=").append(getServerName());
		sb.append(", timeStamp=").append(getTimeStamp());
		sb.append(")");
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		// Compares value by value through the getters and returns false at the first difference.
		// Requested features are compared as sets, so array order does not matter. clientTime uses
		// Calendar.equals, which compares calendar settings such as the time zone as well as the
		// instant.
		if (o == this) {
			return true;
		}
		if (!(o instanceof AccessRequest)) {
			return false;
		}
		final AccessRequest other = (AccessRequest) o;
		// The canEqual check lets a subclass that overrides canEqual refuse to equal a plain
		// AccessRequest, which keeps equals symmetric in both directions.
		if (!other.canEqual(this)) {
			return false;
		}
		if (isUseComputerNameConstraint() != other.isUseComputerNameConstraint()) {
			return false;
		}
		if (isUseUserNameConstraint() != other.isUseUserNameConstraint()) {
			return false;
		}
		final Object this$computerName = getComputerName();
		final Object other$computerName = other.getComputerName();
		if (this$computerName == null ? other$computerName != null : !this$computerName.equals(other$computerName)) {
			return false;
		}
		final Object this$userName = getUserName();
		final Object other$userName = other.getUserName();
		if (this$userName == null ? other$userName != null : !this$userName.equals(other$userName)) {
			return false;
		}
		final Object this$tag = getTag();
		final Object other$tag = other.getTag();
		if (this$tag == null ? other$tag != null : !this$tag.equals(other$tag)) {
			return false;
		}
		if (getClientSystemId() != other.getClientSystemId()) {
			return false;
		}
		final Object this$sessionId = getSessionId();
		final Object other$sessionId = other.getSessionId();
		if (this$sessionId == null ? other$sessionId != null : !this$sessionId.equals(other$sessionId)) {
			return false;
		}
		final Object this$clientTime = getClientTime();
		final Object other$clientTime = other.getClientTime();
		if (this$clientTime == null ? other$clientTime != null : !this$clientTime.equals(other$clientTime)) {
			return false;
		}
		final Object this$requestedFeatures = getRequestedFeatures();
		final Object other$requestedFeatures = other.getRequestedFeatures();
		if (this$requestedFeatures == null ? other$requestedFeatures != null : !this$requestedFeatures.equals(other$requestedFeatures)) {
			return false;
		}
		if (getProcessId() != other.getProcessId()) {
			return false;
		}
		final Object this$clientType = getClientType();
		final Object other$clientType = other.getClientType();
		if (this$clientType == null ? other$clientType != null : !this$clientType.equals(other$clientType)) {
			return false;
		}
		if (isAllOrNothing() != other.isAllOrNothing()) {
			return false;
		}
		final Object this$extra = getExtra();
		final Object other$extra = other.getExtra();
		if (this$extra == null ? other$extra != null : !this$extra.equals(other$extra)) {
			return false;
		}
		if (isReRequest() != other.isReRequest()) {
			return false;
		}
		final Object this$activeServerClientSessionId = getActiveServerClientSessionId();
		final Object other$activeServerClientSessionId = other.getActiveServerClientSessionId();
		if (this$activeServerClientSessionId == null ? other$activeServerClientSessionId != null
			: !this$activeServerClientSessionId.equals(other$activeServerClientSessionId)) {
			return false;
		}
		final Object this$serverName = getServerName();
		final Object other$serverName = other.getServerName();
		if (this$serverName == null ? other$serverName != null : !this$serverName.equals(other$serverName)) {
			return false;
		}
		// timeStamp is compared last, so two requests that match in every other value still differ
		// if their timestamps do.
		if (getTimeStamp() != other.getTimeStamp()) {
			return false;
		}
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof AccessRequest;
	}

	@Override
	public int hashCode() {
		// Mixes the same values as equals, in the same order, so equal requests hash equally. Each
		// step multiplies by 59 and adds the part; a boolean adds 79 for true and 97 for false.
		// With both constraints false, the first two steps give 1*59+97=156 and 156*59+97=9301.
		int result = 1;
		result = result * 59 + (isUseComputerNameConstraint() ? 79 : 97);
		result = result * 59 + (isUseUserNameConstraint() ? 79 : 97);
		final Object $computerName = getComputerName();
		result = result * 59 + ($computerName == null ? 0 : $computerName.hashCode());
		final Object $userName = getUserName();
		result = result * 59 + ($userName == null ? 0 : $userName.hashCode());
		final Object $tag = getTag();
		result = result * 59 + ($tag == null ? 0 : $tag.hashCode());
		final long $clientSystemId = getClientSystemId();
		// A long is folded into an int by XOR-ing its high half into its low half. For
		// 0x100000002, the high half is 1, 0x100000002 ^ 1 = 0x100000003, and the cast keeps the
		// low 32 bits, which is 3.
		result = result * 59 + (int) ($clientSystemId >>> 32 ^ $clientSystemId);
		final Object $sessionId = getSessionId();
		result = result * 59 + ($sessionId == null ? 0 : $sessionId.hashCode());
		final Object $clientTime = getClientTime();
		result = result * 59 + ($clientTime == null ? 0 : $clientTime.hashCode());
		final Object $requestedFeatures = getRequestedFeatures();
		result = result * 59 + ($requestedFeatures == null ? 0 : $requestedFeatures.hashCode());
		final long $processId = getProcessId();
		result = result * 59 + (int) ($processId >>> 32 ^ $processId);
		final Object $clientType = getClientType();
		result = result * 59 + ($clientType == null ? 0 : $clientType.hashCode());
		result = result * 59 + (isAllOrNothing() ? 79 : 97);
		final Object $extra = getExtra();
		result = result * 59 + ($extra == null ? 0 : $extra.hashCode());
		result = result * 59 + (isReRequest() ? 79 : 97);
		final Object $activeServerClientSessionId = getActiveServerClientSessionId();
		result = result * 59 + ($activeServerClientSessionId == null ? 0 : $activeServerClientSessionId.hashCode());
		final Object $serverName = getServerName();
		result = result * 59 + ($serverName == null ? 0 : $serverName.hashCode());
		final long $timeStamp = getTimeStamp();
		result = result * 59 + (int) ($timeStamp >>> 32 ^ $timeStamp);
		return result;
	}

	/**
	 * Although declared after the methods, this field is still bound by field access as the
	 * optional timestamp element, and it takes part in equals, hashCode and toString.
	 */
	@XmlElement(name = "timestamp", required = false)
	private long timeStamp;

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timestamp) {
		this.timeStamp = timestamp;
	}
}
